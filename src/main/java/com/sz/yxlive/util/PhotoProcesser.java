/*
 * Starts the album picker or the camera through its activity, then turns the result the activity
 * passes back into a file and a listener call. The listener must be set before results arrive, or
 * they are ignored. getPhotoFromCamera stores its target in cameraFile, which onActivityResult
 * reads later. Album photos are copied out of their content Uri into a new file, so both sources
 * end up as local files.
 */
package com.sz.yxlive.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sz.yxlive.config.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo from the album or the camera for its activity, which must hand its
 * onActivityResult on; the photo arrives as a file in the cache folder Constant.TAKE_PHOTO_FILE_DIR_NAME.
 */
public class PhotoProcesser {
    /**
     * Request codes for startActivityForResult. onActivityResult ignores any other code, so these
     * must not clash with the activity's own requests.
     */
    private static final int REQUEST_ALBUM = 0x71;
    private static final int REQUEST_CAMERA = 0x72;

    private final Activity activity;
    private PhotoProcesserListener mListener;
    /**
     * Set by getPhotoFromCamera and read when that request's result arrives. It exists only in
     * this object.
     */
    private File cameraFile;

    public PhotoProcesser(Activity activity) {
        this.activity = activity;
    }

    public void setmListener(PhotoProcesserListener listener) {
        mListener = listener;
    }

    private File newFile() {
        // A folder under the app's external cache; mkdirs does nothing if it already exists.
        File dir = new File(activity.getExternalCacheDir(), Constant.TAKE_PHOTO_FILE_DIR_NAME);
        dir.mkdirs();
        // Named by the current time in milliseconds plus ".jpg".
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void getPhotoFromCamera() {
        cameraFile = newFile();
        // The camera app is given a content Uri from the FileProvider, with write permission
        // granted, rather than a raw file path.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener, or for any other request code, the result is left to the activity.
        if (mListener == null || (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Every non-OK result, including the user backing out, is reported as "cancelled".
            mListener.onFailure("cancelled");
        } else if (requestCode == REQUEST_CAMERA) {
            // An empty or missing file means the camera wrote nothing, even when the result was
            // RESULT_OK.
            if (cameraFile != null && cameraFile.length() > 0) {
                mListener.onResultFromCamera(cameraFile);
            } else {
                mListener.onFailure("no photo taken");
            }
        } else if (data == null || data.getData() == null) {
            mListener.onFailure("no photo picked");
        } else {
            // The picked image is copied into a fresh cache file, so the listener gets a file it
            // can read directly.
            File file = newFile();
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                mListener.onResultFromAlbum(file);
            } catch (IOException | NullPointerException e) {
                // String.valueOf turns a null exception message into "null".
                mListener.onFailure(String.valueOf(e.getMessage()));
            }
        }
    }

    public interface PhotoProcesserListener {
        void onResultFromAlbum(File file);

        void onResultFromCamera(File file);

        void onFailure(String msg);
    }
}

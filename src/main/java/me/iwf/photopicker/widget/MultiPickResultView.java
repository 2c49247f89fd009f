/*
 * Keeps a list of image file paths and redraws the whole grid from it through showPhotos after
 * each change. init must come first. It sets the activity used to start the picker and copy files,
 * and the action that decides whether photos can be added or removed. It may also replace the
 * list, which getPhotos then returns as the same object. The picker result comes back through
 * onActivityResult, which copies each picked image into a file and appends its path.
 */
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A grid of picked photos and, when picking, an "add" cell that opens the system image picker.
 * The picked images are copied into the cache, so the photos are file paths. A tap on a photo
 * takes it out again. The host activity hands its onActivityResult on.
 */
public class MultiPickResultView extends GridLayout {
    /**
     * Only this action shows the add cell and lets a tap remove a photo; any other value makes the
     * grid read-only.
     */
    public static final int ACTION_SELECT = 1;
    /**
     * Lets onActivityResult tell its own result apart from others the host passes on.
     */
    private static final int REQUEST_CODE = 233;
    /**
     * The add cell disappears at this count, and further picks are dropped.
     */
    private static final int MAX = 9;

    private Activity activity;
    private int action;
    private ArrayList<String> photos = new ArrayList<>();
    private boolean permissionGranted;
    private DataSetChangedListener listener;
    private final int cell;

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        // 72 dp in pixels: at density 3 each cell is 216 pixels square.
        cell = (int) (72 * context.getResources().getDisplayMetrics().density);
    }

    public void init(Activity activity, int action, ArrayList<String> photos) {
        this.activity = activity;
        this.action = action;
        if (photos != null) {
            // A null list keeps the current one. Otherwise the caller's list is used directly, so
            // its later changes and this view's removals are shared.
            this.photos = photos;
        }
        showPhotos();
    }

    public void setDataSetChangedListener(DataSetChangedListener listener) {
        this.listener = listener;
    }

    public void setPermissionStatus(boolean granted) {
        permissionGranted = granted;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    private void showPhotos() {
        removeAllViews();
        for (final String path : photos) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, about a sixteenth of the pixels.
            options.inSampleSize = 4;
            iv.setImageBitmap(BitmapFactory.decodeFile(path, options));
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action == ACTION_SELECT) {
                        // Removes only the first equal path, so duplicate entries go one per tap.
                        photos.remove(path);
                        showPhotos();
                        if (listener != null) {
                            listener.onDataChanged(photos);
                        }
                    }
                }
            });
            addCell(iv);
        }
        if (action == ACTION_SELECT && photos.size() < MAX) {
            TextView add = new TextView(getContext());
            add.setText("+");
            add.setTextSize(30);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#EEEEEE"));
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setPermissionStatus(true) is called, the tap only calls needPermission
                    // and opens nothing.
                    if (!permissionGranted) {
                        if (listener != null) {
                            listener.needPermission();
                        }
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(intent, REQUEST_CODE);
                }
            });
            addCell(add);
        }
    }

    private void addCell(View view) {
        LayoutParams lp = new LayoutParams();
        lp.width = cell;
        lp.height = cell;
        // Margins are raw pixels, not dp.
        lp.setMargins(4, 4, 4, 4);
        addView(view, lp);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData; a single pick may come only through getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(activity.getExternalCacheDir(), "photopicker");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (photos.size() >= MAX) {
                break;
            }
            // The count suffix keeps names distinct when several copies start in the same
            // millisecond, e.g. <millis>_3.jpg for the fourth photo.
            File file = new File(dir, System.currentTimeMillis() + "_" + photos.size() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                photos.add(file.getPath());
            } catch (IOException e) {
                // A failed copy deletes the partial file and its path is not added; the remaining
                // URIs are still tried.
                file.delete();
            }
        }
        showPhotos();
    }

    public interface DataSetChangedListener {
        void onDataChanged(ArrayList<String> photos);

        void needPermission();
    }
}

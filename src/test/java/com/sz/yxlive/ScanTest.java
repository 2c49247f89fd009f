/*
 * Feeds the scanner screen a QR image as if it were picked from the album, and checks how the
 * decoded text is handled. A web address opens a browser view and finishes the scanner; any other
 * text gives a failure toast. qrImage draws a QR code into a PNG in the cache directory, and
 * pickFromAlbum answers the scanner's GET_CONTENT request with that file's URI. Native graphics
 * mode is used so the bitmap keeps real pixels to decode.
 */
package com.sz.yxlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sz.yxlive.function.home.ScannerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 scan: an album image is read for its QR code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends AppTestCase {

    private Uri qrImage(String text) throws Exception {
        // Encodes text into a 240 × 240 bit matrix and copies it pixel by pixel: set bits become
        // black and the rest white. The file is named by the text's hash code, so the same text
        // rewrites the same file.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), text.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private ScannerActivity pickFromAlbum(Uri image) {
        // Camera and storage are granted first so the scanner opens without a permission request.
        // Tapping the bottom bar must ask for content, and that request is answered with RESULT_OK
        // and the image as data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScannerActivity scanner = start(ScannerActivity.class);
        click(scanner, R.id.act_capture_ll_bottom);
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        return scanner;
    }

    @Test
    public void anHttpCodeOpensTheBrowser() throws Exception {
        ScannerActivity scanner = pickFromAlbum(qrImage("http://www.example.com/shop"));
        Intent browser = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/shop", browser.getDataString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anyOtherCodeFails() throws Exception {
        pickFromAlbum(qrImage("hello"));
        assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
    }
}

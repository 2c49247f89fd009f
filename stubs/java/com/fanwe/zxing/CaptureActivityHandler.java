/* Stand-in for the fanwe QR scanner (com.fanwe.zxing), see README: there is no camera here, so the preview stays empty; an image picked from the album is decoded for real with zxing core. */
package com.fanwe.zxing;

import android.os.Handler;

public class CaptureActivityHandler extends Handler {
}

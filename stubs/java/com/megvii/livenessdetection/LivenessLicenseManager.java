/* Stand-in for the Megvii (Face++) SDK (com.megvii), a licence server and camera screens that cannot be had here: a plain stand-in, see README. The licence server always refuses. */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}

/* Stand-in for the Megvii (Face++) SDK (com.megvii), a licence server and camera screens that cannot be had here: a plain stand-in, see README. The licence server always refuses. */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}

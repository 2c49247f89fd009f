/* Stand-in for the Megvii (Face++) SDK (com.megvii), a licence server and camera screens that cannot be had here: a plain stand-in, see README. The licence server always refuses. */
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        managers.add(manager);
    }

    /** The licence server refuses every request: no licence is granted. */
    public boolean takeLicenseFromNetwork(String uuid) {
        return false;
    }
}

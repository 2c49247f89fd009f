/* Stand-in for the Megvii (Face++) SDK (com.megvii), a licence server and camera screens that cannot be had here: a plain stand-in, see README. The licence server always refuses. */
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Seconds the cached licence stays valid; 0: none. */
    long checkCachedLicense();
}

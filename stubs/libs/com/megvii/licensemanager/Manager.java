// Stand-in for the Megvii licence manager: there is no vendor licence server, so a fetch grants nothing.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {

    private IDCardQualityLicenseManager licenseManager;

    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    public void takeLicenseFromNetwork(String requestContext) {
        // No licence server is reachable: nothing is cached, checkCachedLicense() stays 0.
    }
}

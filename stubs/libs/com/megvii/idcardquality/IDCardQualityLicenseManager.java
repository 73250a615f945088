// Stand-in for the Megvii ID-card quality SDK (licence manager): no licence is ever cached, so the check always refuses.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    public long checkCachedLicense() {
        return 0;
    }

    public String getContext(String uuid) {
        return uuid;
    }
}

// Stand-in for Huawei HMS base (com.huawei.hms.api.HuaweiApiAvailability): HMS Core is not on this
// device, so every check answers SERVICE_MISSING.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final String SERVICES_PACKAGE = "com.huawei.hwid";

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
        } catch (Exception e) {
            return SERVICE_MISSING;
        }
        // The package is there, but nothing here can bind to it.
        return SERVICE_DISABLED;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}

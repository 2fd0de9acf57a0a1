/*
 * Holds DEFAULT_VALUE as 0 and reads the tobBusinessId login preference.
 */
package com.dalveren.app.util.client;

import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;

public final class ClientIdConfig {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        AppManagerHelper.getVersionName();
    }

    public static Integer getTobBusinessId() {
        Integer num = (Integer) LoginPrefs.getInstance().intPref("tobBusinessId").get(-1);
        // Both the -1 passed as the default and a stored -1 come back as null. Any other stored
        // number is returned as is.
        if (num == null || num.intValue() != -1) {
            return num;
        }
        return null;
    }
}

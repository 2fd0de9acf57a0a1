/*
 * Answers user-info queries from app and build data (bundle version, device id, SDK level, version
 * name and version code) and turns a token into a web event broadcast.
 */
package com.dalveren.app.serviceimpl;

import android.os.Build;

import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.web.WebRegister;
import com.ixbevo.merge_common.services.UserInfoProvider;

import org.jetbrains.annotations.NotNull;

public final class AppInfoServiceImpl implements UserInfoProvider {
    @Override
    public final int getUserType() {
        ReactManager reactManager = ReactManager.getInstance();
        Integer version = null;
        try {
            // A non-numeric or null bundle version makes parseInt throw NumberFormatException,
            // which is swallowed so the method returns 0; "42" gives 42.
            version = Integer.parseInt(reactManager.getBundleVersion());
        } catch (NumberFormatException e) {
        }
        return version == null ? 0 : version;
    }

    @Override
    @NotNull
    public final String getToken() {
        return AppManagerHelper.getDeviceId2();
    }

    @Override
    public final String getName() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public final String getEmail() {
        return AppManagerHelper.getVersionName();
    }

    @Override
    public final int getAppVersionCode() {
        // There is no fallback here: a version string that is not a decimal integer throws
        // NumberFormatException to the caller.
        return Integer.parseInt(AppManagerHelper.getAppVersion());
    }

    @Override
    public final void logout() {
    }

    @Override
    public final void setToken(@NotNull String token) {
        // The token becomes the payload of the app_link_callback event broadcast through
        // WebRegister.
        WebRegister.broadcastEvent("app_link_callback", token);
    }
}

/*
 * Record of the current user's id, device id and app version, printed by toString; UserInfoSource
 * declares getters for the same three values.
 */
package com.dalveren.sz.mmsendpointcommon.env;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class UserInfo2 {
    /**
     * -1 stands for no user id until the field is assigned.
     */
    public long uid = -1;
    /**
     * Initialized from Build.SERIAL.
     */
    public String appDeviceId = !TextUtils.isEmpty((CharSequence) null) ? null : Build.SERIAL;
    public String appVersion;

    public interface UserInfoSource {
        String getAppVersion();

        String getDeviceId();

        long getUid();
    }

    /**
     * appVersion ends up null after construction.
     */
    public UserInfo2() {
        String str = null;
        if (TextUtils.isEmpty(str)) {
            String str2 = Build.BRAND;
            String str3 = Build.MODEL;
        }
        TextUtils.isEmpty(null);
        this.appVersion = null;
    }

    @Override
    @NonNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MMSUserInfo{");
        sb.append("uid=");
        sb.append(this.uid);
        sb.append(", appDeviceId=");
        sb.append(this.appDeviceId);
        sb.append(", appVersion=");
        sb.append(this.appVersion);
        sb.append("}");
        return sb.toString();
    }
}

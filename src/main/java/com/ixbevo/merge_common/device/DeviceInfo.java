/*
 * Reads device identifiers and builds a device signature. getDeviceSignature joins the Android ID
 * and the IMEI from getImei into one string, stores it in the shared static cachedSignature and
 * returns that stored value on later calls. getImei returns the text NA whenever the identifier
 * can't be read: on Android 10 and later, without a telephony service, without every listed phone
 * permission, or when an exception is thrown.
 */
package com.ixbevo.merge_common.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.permission.PhonePermissions;

public final class DeviceInfo {
    /**
     * Empty until getDeviceSignature first stores a value; once it is non-empty, every later
     * getDeviceSignature call returns it unchanged.
     */
    public static String cachedSignature = "";

    public static String getImei(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "NA";
        }
        try {
            TelephonyManager manager =
                    (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "NA";
            }
            boolean granted = true;
            for (String p : PhonePermissions.phonePermissions) {
                int checkResult = PackageManager.PERMISSION_GRANTED;
                try {
                    checkResult = ContextCompat.checkSelfPermission(app, p);
                } catch (RuntimeException e) {
                    Logger2.logError("BPPermissionManager", e);
                    // If the permission check itself throws, versions below Android 6 count it as
                    // granted, since they have no runtime permissions, and newer ones count it as
                    // denied (-1).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        checkResult = PackageManager.PERMISSION_GRANTED;
                    } else {
                        checkResult = -1;
                    }
                }
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                return "NA";
            } else {
                // TelephonyManager.getImei exists from Android 8, so older versions fall back to
                // getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return manager.getImei();
                } else {
                    return manager.getDeviceId();
                }
            }
        } catch (Exception ex) {
            Logger2.logError("BPDeviceInfo", ex);
            return "NA";
        }
    }

    /**
     * Builds a device identifier from the Android ID and the IMEI, cut to at most 128 characters
     * and cached after the first call.
     */
    public static synchronized String getDeviceSignature(@NonNull Application application) {

        // The method is synchronized, so concurrent first calls run one after another and the
        // later ones take this cached branch.
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }

        String imei = getImei(application);
        // A null or empty IMEI becomes NA, and spaces become $, so "12 34" turns into "12$34".
        String imeiStr = TextUtils.isEmpty(imei) ? "NA" : imei.replace(" ", "$");

        StringBuilder sb = new StringBuilder();
        sb.append("DV_");


        @SuppressLint("HardwareIds") String s = Settings.Secure.getString(
                application.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sb.append(TextUtils.isEmpty(s) ? "NA" : s.replace(" ", "$"));

        sb.append("_IM_");
        sb.append(imeiStr);

        // Example: a 16-character Android ID and a 15-digit IMEI give 3 + 16 + 4 + 15 = 38
        // characters, far below 128, so nothing is cut.
        String signature = sb.substring(0, Math.min(128, sb.length()));

        cachedSignature = signature;
        return signature;
    }
}

/*
 * Small helpers for the live-log code: timestamp strings in the default time zone, single-file
 * deletion, a report URL template and the active network type.
 */
package com.dalveren.sz.livelogreport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.ConnectivityStateCallback;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Holds literal {env} and {cid} markers; getBaseLiveReportUrl returns it with them unreplaced.
     */
    public static final String BASE_LOG_REPORT_URL = "https://data-rep.livetech.{env}.{cid}.example";

    public static final String LOG_REPORT_URL_PATH = "/dataapi/dataweb/log/reportLogJson";

    /**
     * Year-to-second fields joined by hyphens, with no spaces or colons. A new SimpleDateFormat is
     * made per call, since that class is not thread-safe.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(new Date());
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Returns true for any existing regular file, whatever delete() reports; directories and
     * missing paths give false.
     */
    public static boolean deleteFile(File file) {
        boolean isDeleteSuccess = false;
        if (file.isFile() && file.exists()) {
            file.delete();
            isDeleteSuccess = true;
        }
        return isDeleteSuccess;
    }

    public static String getBaseLiveReportUrl() {
        return BASE_LOG_REPORT_URL;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, such as TYPE_MOBILE 0
     * or TYPE_WIFI 1, going through ConnectivityStateCallback when the proxy config is enabled. A
     * result of -1 means a null context, no active network or an exception.
     */
    public static int getNetWorkType(Context context) {
        if (context == null) {
            return -1;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info;
            if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                info = ConnectivityStateCallback.fetchActiveNetworkInfo(cm);
            } else {
                info = cm.getActiveNetworkInfo();
            }

            if (info != null) {
                return info.getType();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;

    }

}

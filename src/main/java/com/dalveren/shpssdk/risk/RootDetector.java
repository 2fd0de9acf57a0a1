/*
 * Reports a status code under key 4251 through ReportManager after checking three signals in
 * order: bundled asset files, a package-named marker file in several directories, and whether a
 * service in another package can be bound. The first two report synchronously and return; the bind
 * path reports STATUS_UNKNOWN at once and may later report STATUS_SERVICE_BOUND from its callback,
 * so a receiver can see two values. Any Throwable during the checks reports STATUS_UNKNOWN.
 */
package com.dalveren.shpssdk.risk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.storage.StorageManager;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.task.ReportManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;

/**
 * 应用风险信息
 * 根探测
 */
public class RootDetector {

    /**
     * STATUS_UNKNOWN is sent both before a bind attempt and after a failure, so it alone doesn't
     * tell the two apart.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_SERVICE_BOUND = 1;
    public static final int STATUS_FILE_FOUND = 2;
    public static final int STATUS_ASSET_FOUND = 3;

    /**
     * Calls a StorageManager method looked up by reflection. A missing method, a failed invoke, or
     * a null manager (NullPointerException on getClass) all end in null.
     */
    private static String[] getStorageVolumePaths(Context context) {
        StorageManager storageManager =
                (StorageManager) context.getSystemService(StringDecoder.decode("05031804171010", "vwwvvwuvu"));
        Method getVolumePaths = null;
        try {
            getVolumePaths =
                    storageManager.getClass().getMethod(StringDecoder.decode("101203201A1B031B122716031E06", "wwwvuwvvw"));
            return (String[]) getVolumePaths.invoke(storageManager);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True at the first asset that opens; its stream is closed at once, and a missing asset throws
     * IOException and counts as absent.
     */
    private static boolean hasAssetMarker(Context context) {
        String[] assets = {StringDecoder.decode("041602121A2A15181902161F1913072918051F101F192914061C5917071D", "vwvwvuvww"),
                StringDecoder.decode("05170112192A161A1B03171C1910075811071E0010055B1F1407", "wvuwuuuuu"),
                StringDecoder.decode("0514021219361919101E125807071A061204031C1304", "wuvwuuvwv")};
        for (String asset : assets) {
            boolean ret;
            try {
                InputStream inputStream = context.getAssets().open(asset);
                ret = (inputStream != null);
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                ret = false;
            }

            if (ret) {
                return ret;
            }
        }
        return false;
    }

    private static boolean hasPackageMarkerFile(Context context) {
        HashSet<String> rootedDirs = getSuspiciousPaths(context);
        // The file name is a decoded prefix plus this app's package name; HashSet order varies,
        // but the answer is true if any directory holds it.
        for (String dir : rootedDirs) {
            try {
                File markerFile = new File(dir, StringDecoder.decode("041702101A29011D1C021329111F0459", "vvvuvvvuu") + context.getPackageName());
                if (markerFile.exists()) {
                    return true;
                }
            } catch (Exception ex) {
                // ignore
            }
        }
        return false;
    }

    private static void bindServiceAndReport(final Context context) {
        // Reported before binding so a value is recorded even if no connection ever arrives.
        ReportManager.getInstance().reportValue(4251, STATUS_UNKNOWN);
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("161A1B58001E051C16075B041702121B581E0516580413101E05031007", "uuvvvwwvw"));
        intent.setPackage(StringDecoder.decode("15181859001E051C170459071602121B581B171914101305", "vwuwvwwvv"));
        context.bindService(intent, new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ReportManager.getInstance().reportValue(4251, STATUS_SERVICE_BOUND);
                // Unbinding on the first connection means the service is not kept bound after
                // reporting.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * check root status
     */
    public static void checkRootStatus(final Context context) {
        // Order matters: each early return stops the later checks, so at most one of the asset,
        // file or bind results is reported.
        try {
            if (hasAssetMarker(context)) {
                ReportManager.getInstance().reportValue(4251, STATUS_ASSET_FOUND);
                return;
            }

            if (hasPackageMarkerFile(context)) {
                ReportManager.getInstance().reportValue(4251, STATUS_FILE_FOUND);
                return;
            }

            bindServiceAndReport(context);
        } catch (Throwable t) {
            ReportManager.getInstance().reportValue(4251, STATUS_UNKNOWN);
        }
    }

    private static HashSet<String> getSuspiciousPaths(Context context) {
        // The set removes duplicates, so a volume path equal to one of the fixed paths is checked
        // only once.
        HashSet<String> roots = new HashSet<>(3);
        // getExternalFilesDir can return null, in which case that directory is skipped.
        File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadsDir != null) {
            roots.add(downloadsDir.getAbsolutePath());
        }
        roots.add(StringDecoder.decode("591B1B02580611161404125A", "vvuvwuuuu"));
        roots.add(StringDecoder.decode("5806131617051359", "wuwuvwwvu"));
        roots.add(StringDecoder.decode("580403190416121358121A021A17031012584758", "wwwvvwuvw"));
        // Volume paths are added only when reflection succeeds; otherwise only the fixed paths and
        // the downloads directory are searched.
        String[] volumePaths = getStorageVolumePaths(context);
        if (volumePaths != null && volumePaths.length > 0) {
            Collections.addAll(roots, volumePaths);
        }
        return roots;
    }

}

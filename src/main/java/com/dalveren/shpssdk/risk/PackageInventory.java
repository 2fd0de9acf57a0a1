package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.firebase.crashlytics.internal.persistence.InstallTimeComparator;
import com.dalveren.shpssdk.model.RequestLog;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds report values from installed packages and their install times.
 */
public class PackageInventory {
    public static void handleThrowable(Throwable t) {
    }

    /**
     * Sort apps by first install time
     */
    public static int compareByInstallTime(PackageInfo a, PackageInfo b) {
        return compareFirstInstall(a, b);
    }

    /**
     * A negative cap is normalised to -1, which a list size never equals, so it means no limit;
     * both caps at zero return an empty map without querying packages.
     */
    public static Map<Integer, String> collectSummary(Context context, int failedCap, int infoCap) {
        Map<Integer, String> out = new HashMap<>();
        if (context == null) {
            return out;
        }
        if (failedCap < 0) {
            failedCap = -1;
        }
        if (infoCap < 0) {
            infoCap = -1;
        }
        if (failedCap == 0 && infoCap == 0) {
            return out;
        }
        int failedCount = 0;
        int retryCount = 0;
        int successCount = 0;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                // The 4243 entry carries the success, retry and failure counts; here all three are
                // zero.
                out.put(4243, String.format(Locale.ENGLISH, StringDecoder.decode("5046521129524451132A52455112", "uwvuvwvuw"), 0, 0, 0));
                return out;
            }
            List<PackageInfo> allPkgs = pm.getInstalledPackages(PackageManager.GET_META_DATA);
            if (null == allPkgs || allPkgs.isEmpty()) {
                out.put(4243, String.format(Locale.ENGLISH, StringDecoder.decode("504652132A504552122A52455311", "uwvwuuwvv"), 0, 0, 0));
                return out;
            }
            Collections.sort(allPkgs, new InstallTimeComparator(1));
            List<String> fail_items = new ArrayList<>();
            List<String> succ_items = new ArrayList<>();
            boolean[] full = new boolean[2];
            List<PackageInfo> keepPkgs = new ArrayList<>();
            long bitwise_flags = 0;
            // The position of a package's url in this list is the bit it sets, so index 3 adds 8
            // to the flags.
            List<String> urls = DeviceInfo.getConfigList(4134, PackageUtils.stringList);
            for (PackageInfo item : allPkgs) {
                RequestLog log = PackageUtils.buildAppInfo(pm, item);
                if (log == null) {
                    continue;
                }
                // Every package with a non-null log is counted, whatever the caps.
                if (log.isFailed()) {
                    ++failedCount;
                } else if (log.shouldRetry()) {
                    ++retryCount;
                } else {
                    ++successCount;
                    keepPkgs.add(item);
                }
                // Fullness is read before adding, so a list stops growing once its size reaches
                // its cap.
                full[0] = fail_items.size() == failedCap;
                full[1] = succ_items.size() == infoCap;
                boolean populated = false;
                // The labelled entry replaces the plain one for the checks that follow
                if (log.isFailed() && !full[0]) {
                    log = PackageUtils.buildAppInfoWithLabel(false, pm, item);
                    if (log == null) {
                        // A null labelled entry skips this package entirely, including the url
                        // flag step.
                        continue;
                    }
                    fail_items.add(log.toString());
                    populated = true;
                }
                if (!log.isFailed() && !full[1]) {
                    log = PackageUtils.buildAppInfoWithLabel(false, pm, item);
                    if (log == null) {
                        continue;
                    }
                    succ_items.add(log.toString());
                    populated = true;
                }
                if (populated) {
                    // Only entries actually added to a list contribute url bits.
                    int index = urls.indexOf(log.getUrl());
                    if (index >= 0) {
                        bitwise_flags |= (long) 1 << index;
                    }
                }
            }
            // Success entries come first, then failures; 4134 and 4288 are written only when at
            // least one entry exists.
            List<String> cloned = new ArrayList<>();
            cloned.addAll(succ_items);
            cloned.addAll(fail_items);
            if (!cloned.isEmpty()) {
                out.put(4134, JsonUtils.stringify(cloned.toArray(new String[cloned.size()])));
                PackageUtils.addFlags(bitwise_flags);
                out.put(4288, PackageUtils.getFlagBits() + "");
            }
            long current = System.currentTimeMillis();
            // Cutoff is 24 hours earlier (86,400,000 ms); packages installed after it are left
            // out.
            long days = current - 86400000L;
            String pname = context.getPackageName();
            if (!TextUtils.isEmpty(pname)) {
                StringBuilder details = new StringBuilder();
                details.append(StringDecoder.decode("0D", "vuuuuvuvv"));
                for (int i = keepPkgs.size() - 1, val = 0; i >= 0; i--) {
                    PackageInfo pkg = keepPkgs.get(i);
                    String name = pkg.applicationInfo.packageName;
                    // Skips this app and any install time that is not a 13-digit millisecond
                    // value.
                    if (!name.equals(pname) && Long.toString(pkg.firstInstallTime).length() == 13) {
                        if (name.startsWith(StringDecoder.decode("141A1858", "wuuvuvvuv"))) {
                            name = name.replace(StringDecoder.decode("161A1B59", "uuvwwwuww"), StringDecoder.decode("58", "uwvwvuuuu"));
                        }
                        // The length limit applies after the prefix replacement above.
                        if (name.length() > 36) {
                            continue;
                        }
                        if (pkg.firstInstallTime >= days) {
                            continue;
                        }
                        val++;
                        details.append(StringDecoder.decode("54", "vvuwwuwwu"));
                        details.append(name);
                        details.append(StringDecoder.decode("54", "vwwuwwwuw"));
                        details.append(StringDecoder.decode("4F", "uwvuuwvuw"));
                        details.append(StringDecoder.decode("55", "wwvvwvuvw"));
                        details.append(pkg.firstInstallTime);
                        details.append(StringDecoder.decode("29", "vuvvuvvwv"));
                        details.append(pkg.lastUpdateTime - pkg.firstInstallTime);
                        details.append(StringDecoder.decode("57", "uwwuuvuuw"));
                        // 4255 is written only once five entries are collected; with fewer, the
                        // built string is discarded.
                        if (val >= 5) {
                            out.put(4255, details.append(StringDecoder.decode("0A", "wvwwuwuwv")).toString());
                            break;
                        } else {
                            details.append(StringDecoder.decode("59", "uwvvuuwwv"));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // If logging itself fails, the counts are still recorded before the error propagates;
            // otherwise the partly filled map is returned.
            try {
                LogUtils2.logErrorThrowable(t);
            } catch (Throwable logFailure) {
                out.put(4243, String.format(Locale.ENGLISH, StringDecoder.decode("5344521129504751112950455112", "vuvuvuuuu"), successCount, retryCount, failedCount));
                throw logFailure;
            }
            out.put(4243, String.format(Locale.ENGLISH, StringDecoder.decode("5244521229524551122850455212", "wuvvvwwuv"), successCount, retryCount, failedCount));
            return out;
        }
        out.put(4243, String.format(Locale.ENGLISH, StringDecoder.decode("534652112A534552132952455111", "vwvuuvwvw"), successCount, retryCount, failedCount));
        return out;
    }

    private static int compareFirstInstall(PackageInfo a, PackageInfo b) {
        Long origin = a.firstInstallTime;
        return Long.valueOf(b.firstInstallTime).compareTo(origin);
    }

    /**
     * Lists non-system apps that request one specific permission, up to 10; returns null when none
     * match or on any error.
     */
    public static String[] collectPermissionApps(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            List<ApplicationInfo> infos = manager.getInstalledApplications(PackageManager.GET_META_DATA);
            if (infos == null || infos.isEmpty()) {
                return null;
            }
            List<String> out = new ArrayList<>();
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < infos.size(); i++) {
                ApplicationInfo info = infos.get(i);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    continue;
                }
                PackageInfo pkg = null;
                // Per-package lookup errors are ignored so the scan continues with the next app.
                try {
                    pkg = manager.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
                    String[] keys = pkg.requestedPermissions;
                    if (keys == null || keys.length <= 0) {
                        continue;
                    }
                    boolean matched = false;
                    for (String perm : keys) {
                        if (TextUtils.equals(perm, StringDecoder.decode("16191305191C11590512051A1E05061C181B59363434332626283838343C283A3A3636213E3839", "wwwwvuuwu"))) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        DeviceInfo.appendPackageInfo(buffer, manager, pkg);
                        out.add(buffer.toString());
                    }
                } catch (Throwable t) {
                }
                if (out.size() == 10) {
                    break;
                }
            }
            if (out.isEmpty()) {
                return null;
            }
            return out.toArray(new String[out.size()]);
        } catch (Throwable t) {
            handleThrowable(t);
        }
        return null;
    }
}

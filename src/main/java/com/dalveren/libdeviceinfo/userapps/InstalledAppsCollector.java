package com.dalveren.libdeviceinfo.userapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the user installed on the device (system apps left out), one {@link AppInfo2}
 * each. The callers ask for the user's consent before they make one.
 */
public final class InstalledAppsCollector {

    @NotNull
    private final Context context;

    public InstalledAppsCollector(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Read from the package manager on each call; install and update times are in seconds.
     * An empty list when the package manager cannot be read.
     */
    @NotNull
    public final List<AppInfo2> getApps() {
        List<AppInfo2> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages;
        try {
            packages = packageManager.getInstalledPackages(0);
        } catch (RuntimeException e) {
            return apps;
        }
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            apps.add(new AppInfo2(
                    packageInfo.versionCode,
                    (int) (packageInfo.firstInstallTime / 1000L),
                    label != null ? label.toString() : "",
                    packageInfo.packageName,
                    packageInfo.versionName != null ? packageInfo.versionName : "",
                    (int) (packageInfo.lastUpdateTime / 1000L)));
        }
        return apps;
    }
}

package com.google.firebase.crashlytics.internal.persistence;

import android.content.pm.PackageInfo;

import com.dalveren.shpssdk.risk.PackageInventory;

import java.util.Comparator;

/**
 * The app's comparator that its shrinker placed in this package: kind 1 (the only kind the
 * app builds) orders installed packages by first install time, newest first.
 */
public final class InstallTimeComparator implements Comparator<PackageInfo> {
    public final int a;

    public InstallTimeComparator(int kind) {
        this.a = kind;
    }

    @Override
    public int compare(PackageInfo first, PackageInfo second) {
        return PackageInventory.compareByInstallTime(first, second);
    }
}

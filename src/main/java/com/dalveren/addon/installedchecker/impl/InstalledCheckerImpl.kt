package com.dalveren.addon.installedchecker.impl

import android.content.Context
import android.content.pm.PackageManager

/**
 * Asks the package manager whether a package is installed.
 */
class InstalledCheckerImpl {

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

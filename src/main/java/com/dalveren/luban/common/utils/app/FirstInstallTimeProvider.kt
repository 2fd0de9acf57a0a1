/*
 * Supplies the app's first install time from package info, or null.
 */
package com.dalveren.luban.common.utils.app

object FirstInstallTimeProvider : Function0<Long?> {
    override fun invoke(): Long? {
        return AppUtils2.getPackageInfo()?.firstInstallTime
    }
}

/*
 * Supplies the app's last update time from package info, or null.
 */
package com.dalveren.luban.common.utils.app

object LastUpdateTimeProvider : Function0<Long?> {
    override fun invoke(): Long? {
        return AppUtils2.getPackageInfo()?.lastUpdateTime
    }
}

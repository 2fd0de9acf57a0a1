package com.dalveren.luban.module.devicelabel.business.score

import com.dalveren.luban.base.logger.LLog

/**
 * The initializer of the device score's lazy value. DeviceScore keeps no reference to that value,
 * so nothing reads it, and no file shows how a score is computed: it only logs and gives none.
 */
internal object DeviceScoreInitializer : () -> Int? {
    override fun invoke(): Int? {
        LLog.v("DeviceScore", "device score asked, none computed")
        return null
    }
}

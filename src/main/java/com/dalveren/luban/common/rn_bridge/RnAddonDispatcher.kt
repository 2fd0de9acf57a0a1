/*
 * Fans React Native bridge log calls out to the registered addon loggers; log copies the
 * synchronized set under its lock, then forwards outside that lock and logs any Throwable an addon
 * throws.
 */
package com.dalveren.luban.common.rn_bridge

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.Collections

object RnAddonDispatcher : RnBridgeLogger {
    val addons: MutableSet<RnBridgeLogger> by synchronizedLazy { Collections.synchronizedSet(mutableSetOf()) }

    @Synchronized
    override fun log(level: String?, message: Any?) {
        try {
            synchronized(addons) { addons.toList() }.forEach {
                it.log(level, message)
            }
        } catch (t: Throwable) {
            LLog.error("AddonMgr", t, "")
        }
    }
}

/*
 * Reports the dre_rms_revamp switch: builds where DebugUtil.isForPublic is false always get true,
 * and the others read the lifecycle toggle.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.util.DebugUtil

internal object RmsRevampOptToggle : () -> Boolean {
    override fun invoke(): Boolean {
        if (!DebugUtil.isForPublic()) {
            return true
        }
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_rms_revamp")
    }
}

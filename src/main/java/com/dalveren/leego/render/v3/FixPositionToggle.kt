/*
 * Returns true unless the named disabling lifecycle toggle is on, checked again on each call.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

internal object FixPositionToggle : Function0<Boolean> {
    override fun invoke(): Boolean {
        return !DRERuntimeSwitch.isLifeCycleToggleOn("disable_fix_position")
    }
}

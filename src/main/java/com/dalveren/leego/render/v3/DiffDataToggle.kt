/*
 * Returns true exactly when the named lifecycle toggle is on, read fresh on each call.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

internal object DiffDataToggle : Function0<Boolean> {
    override fun invoke(): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn("dre_lcp_update_data_diff")
    }
}

/*
 * Returns true unless the named lifecycle toggle is on, so turning that toggle on switches this
 * off.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

internal object OnlyMePageDiffToggle : Function0<Boolean> {
    override fun invoke(): Boolean {
        return !DRERuntimeSwitch.isLifeCycleToggleOn("dre_lcp_only_me_page_diff")
    }
}

package com.dalveren.leego.dre.track

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

/**
 * Whether the item-card click monitor runs: the runtime toggle "dre_dd_click_track_monitor"
 * (off until the host's toggles say so).
 */
internal class DDClickTrackMonitorEnable : () -> Boolean {
    override fun invoke(): Boolean = DRERuntimeSwitch.isRuntimeToggleOn("dre_dd_click_track_monitor")
}

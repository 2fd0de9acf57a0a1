package com.dalveren.app.ui.home.tabcontroller.components

import com.ixtefen.android.uikit.tab.cell.TabCell
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.ActivityTabCell
import com.dalveren.app.ui.home.HomeActivity

abstract class TabComponent<TabData>(
    @JvmField val host: BaseActivity,
    @JvmField val tabData: TabData,
) {
    abstract fun onSelected()

    /**
     * A home activity that has the flag set and is not the task root shows an
     * ActivityTabCell instead of the tab's own cell.
     */
    @JvmField
    val lazyCell: Lazy<TabCell> = lazy {
        // Evaluated once, on first access of cell, so createCell runs at most once and never when
        // the ActivityTabCell is used.
        if (host is HomeActivity && host.finishIfNotRoot && !host.isTaskRoot) {
            ActivityTabCell(host)
        } else {
            createCell()
        }
    }

    val cell: TabCell by lazyCell

    abstract fun createCell(): TabCell
}

/*
 * Wraps every tab cell in a LazyTabView that is given a lambda calling the subclass's
 * createLazyCell; createCell is final, so subclasses supply only createLazyCell.
 */
package com.dalveren.app.ui.home.tabcontroller.components.lazy

import com.ixtefen.android.uikit.tab.cell.TabCell
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.LazyTabView
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent

abstract class LazyTabComponent<TabData>(
    host: BaseActivity,
    tabData: TabData,
) : TabComponent<TabData>(host, tabData) {

    abstract fun createLazyCell(): TabCell

    final override fun createCell(): TabCell = LazyTabView(host) {
        createLazyCell()
    }
}

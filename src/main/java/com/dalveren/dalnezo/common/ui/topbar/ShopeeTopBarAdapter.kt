/*
 * Adapts a TopBarView to the TopBar interface: each adapter creates one view and getView returns
 * that same instance, navigation clicks go to the given listener, and titles pass straight through
 * to the view.
 */
package com.dalveren.dalnezo.common.ui.topbar

import android.content.Context
import android.view.View
import com.dalveren.app.dre.TaggedClickListener
import com.dalveren.ui.component.topbar.TopBarView

class ShopeeTopBarAdapter(context: Context) : TopBar {

    val topBar = TopBarView(context)

    override fun getView(): View {
        return topBar
    }

    override fun bindAction(listener: TaggedClickListener) {
        topBar.setNavigationOnClickListener(listener)
    }

    override fun setTitle(title: String) {
        topBar.setTitle(title)
    }
}

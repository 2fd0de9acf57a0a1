/*
 * Adapts a SimpleTopBarView to the TopBar interface: the view is exposed as a plain Java field,
 * navigation clicks go to the given listener, and titles are forwarded to a view that does not
 * show them.
 */
package com.dalveren.dalnezo.common.ui.topbar

import android.content.Context
import android.view.View
import com.dalveren.app.dre.TaggedClickListener

class SimpleTopBarAdapter(context: Context) : TopBar {

    @JvmField
    val view = SimpleTopBarView(context)

    override fun getView(): View {
        return view
    }

    override fun bindAction(listener: TaggedClickListener) {
        view.setNavigationOnClickListener(listener)
    }

    override fun setTitle(title: String) {
        view.setTitle(title)
    }
}

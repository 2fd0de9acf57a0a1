/*
 * Calls the owning view's model onAttach each time the view attaches to a window; detaching does
 * nothing.
 */
package com.dalveren.leego.render.v3

import android.view.View

internal class DRERecyclerViewAttachListener(private val dreRecyclerView: DRERecyclerView) :
    View.OnAttachStateChangeListener {

  override fun onViewAttachedToWindow(v: View) {
    dreRecyclerView.model.onAttach()
  }

  override fun onViewDetachedFromWindow(v: View) {
  }
}

/*
 * A NodeRenderer typed by its ViewGroup class that can also refresh its view.
 */
package com.ixbevo.dynamic.render.base;

import android.view.ViewGroup;

public interface ViewRenderNode<V extends ViewGroup> extends NodeRenderer {
  void refreshView();
}

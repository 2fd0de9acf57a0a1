/*
 * Long-press handler that reads the adapter's listener, casts it and the item, and consumes the
 * press without any further action.
 */
package com.dalveren.app.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox2.ActionBoxView;

public final class ActionItemPressListener implements View.OnLongClickListener {
  public final ExpandableActionAdapter adapter;
  public final RecyclerView.ViewHolder holder;
  public final Object item;

  public ActionItemPressListener(
      ExpandableActionAdapter adapter, RecyclerView.ViewHolder holder, Object item) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View it) {
    ExpandableActionAdapter.ActionBoxListener actionBoxListener = this.adapter.listener;

    if (actionBoxListener != null) {
      View itemView = this.holder.itemView;
      Object item = this.item;

      // The casts still require an ActionBoxView listener and an ActionContentInfo item, otherwise
      // ClassCastException is thrown.
      ActionBoxView view = (ActionBoxView) actionBoxListener;
      ActionContentInfo actionContentInfo = (ActionContentInfo) item;
    }

    // True is returned whether or not a listener exists.
    return true;
  }
}

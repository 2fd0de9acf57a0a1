/*
 * Click handler for an action row: when the adapter has a listener, it reports the click to the
 * ActionBoxView's tracker twice and then hands the item, session manager and navigator to
 * androidx.activity.k.n.
 */
package com.dalveren.app.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox2.ActionBoxView;

public final class ActionItemClickListener implements View.OnClickListener {
  public final ExpandableActionAdapter adapter;
  public final RecyclerView.ViewHolder holder;
  public final Object item;
  public final int position;

  // The last argument is accepted but not used.
  public ActionItemClickListener(
      ExpandableActionAdapter adapter, RecyclerView.ViewHolder holder, Object item, int position,
      int extra) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
    this.position = position;
  }

  @Override
  public final void onClick(View it) {
    // The listener is read at click time, so clicks before it is set do nothing.
    ExpandableActionAdapter.ActionBoxListener actionBoxListener = this.adapter.listener;

    if (actionBoxListener != null) {
      View itemView = this.holder.itemView;
      Object item = this.item;

      // The reported position is the one captured when this listener was built.
      int pos = this.position;
      holder.getAdapterPosition();

      // The listener must be an ActionBoxView and the item an ActionContentInfo, or these casts
      // throw ClassCastException.
      ActionBoxView view = (ActionBoxView) actionBoxListener;
      ActionContentInfo actionContentInfo = (ActionContentInfo) item;


      view.tracker.onItemClick(actionContentInfo.getId());
      view.tracker
          .trackItemClick(
              actionContentInfo.getId(),
              actionContentInfo.getActionType(),
              actionContentInfo.getActionCategory(),
              actionContentInfo.isUnread(),
              pos);
      androidx.activity.k.n(actionContentInfo, view.sessionManager, view.navigator);
    }
  }
}

/*
 * Long-press handler for action rows that, when the adapter has a listener, opens a dialog
 * offering one entry; picking it is routed to an ActionConfirmListener built for the pressed item.
 */
package com.dalveren.app.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox2.ActionBoxView;
import com.dalveren.app.ui.actionbox2.ActionConfirmListener;
import com.dalveren.app.ui.dialog.ItemClickAdapter;
import com.dalveren.materialdialogs.MaterialDialog;

public final class ActionItemLongClickListener implements View.OnLongClickListener {
  public final ExpandableActionAdapter adapter;
  public final RecyclerView.ViewHolder holder;
  public final com.bignerdranch.expandablerecyclerview.model.Parent item;

  public ActionItemLongClickListener(
      ExpandableActionAdapter adapter,
      RecyclerView.ViewHolder holder,
      com.bignerdranch.expandablerecyclerview.model.Parent item) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final boolean onLongClick(View it) {
    ExpandableActionAdapter.ActionBoxListener listener = this.adapter.listener;

    if (listener != null) {
      View itemView = this.holder.itemView;
      com.bignerdranch.expandablerecyclerview.model.Parent group = this.item;

      // The listener must be an ActionBoxView and the item an ActionContentInfo, or these casts
      // throw ClassCastException.
      ActionBoxView view = (ActionBoxView) listener;
      ActionContentInfo actionInfo = (ActionContentInfo) group;

      Context mContext = view.getContext();
      // A single entry from R.string.sp_view_delete; choosing it goes through ItemClickAdapter to
      // the ActionConfirmListener holding the view and the item.
      CharSequence[] items = {o0.t(R.string.sp_view_delete)};
      ActionConfirmListener callback = new ActionConfirmListener(view, actionInfo);
      // Without a context no dialog is shown, but the press is still consumed.
      if (mContext != null) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mContext);
        dialogBuilder.items(items);
        dialogBuilder.itemsCallback(new ItemClickAdapter(callback));
        dialogBuilder.show();
      }
    }

    // True is returned in every case, even with no listener, so the long press is consumed and no
    // click follows it.
    return true;
  }
}

/*
 * Handles taps on a group row's arrow. It tags the arrow with the group id, swaps the arrow for
 * the loading indicator, reports the requested state to the callback and then toggles the row
 * while it is still bound.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.data.viewmodel.ActionContentInfo;

public final class ArrowClickListener implements View.OnClickListener {

	public final ParentActionItemViewHolder holder;

	public ArrowClickListener(ParentActionItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// updateArrow compares this tag with the group id and keeps the indicator showing until
		// that group's child list is non-empty.
		holder.arrowView.setTag(this.holder.getParent().getGroupId());
		holder.arrowView.setVisibility(View.GONE);
		holder.loadingView.setVisibility(View.VISIBLE);

		// With no callback, only the local expand or collapse happens.
		if (this.holder.listener != null) {
			ActionContentInfo group = this.holder.getParent();
			// This requests the opposite of the state last stored through setExpanded. The position passed
			// may be NO_POSITION.
			holder.listener.onGroupExpandClicked(group, !holder.isExpanded(), holder.getAdapterPosition());
		}

		// A holder with no adapter position, such as one being removed, is not toggled.
		if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
			// The state is read after the callback: an expanded row collapses and a collapsed row
			// expands.
			if (holder.isExpanded()) {
				holder.collapseView();
			} else {
				holder.expandView();
			}
		}
	}
}

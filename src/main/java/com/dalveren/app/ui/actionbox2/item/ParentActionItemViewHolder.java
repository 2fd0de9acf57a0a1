/*
 * View holder for group rows, holding the arrow, the loading indicator and an optional callback.
 * setExpanded and the library's onExpansionToggled both go through updateArrow. updateArrow picks
 * the up or down icon and chooses between indicator and arrow using the tag that
 * ArrowClickListener sets.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox.actionrequired.ActionRequiredItemLayout;
import com.dalveren.app.ui.base.ExpandableActionAdapter;
import com.dalveren.app.util.ListUtil;

public final class ParentActionItemViewHolder extends ParentViewHolder<ActionContentInfo, ActionContentInfo> {
	public ImageView arrowView;
	public View loadingView;
	/**
	 * May be null, and ArrowClickListener checks for that before calling it.
	 */
	public final ExpandableActionAdapter.ItemActionCallback<ActionContentInfo> listener;

	public ParentActionItemViewHolder(@NonNull ActionRequiredItemLayout view, ExpandableActionAdapter.ItemActionCallback<ActionContentInfo> listener) {
		super(view);
		this.listener = listener;
		// Both views must exist in the layout, or the setOnClickListener call below throws.
		arrowView = view.findViewById(R.id.image_arrow);
		loadingView = view.findViewById(R.id.action_loading_progress);
		arrowView.setOnClickListener(new ArrowClickListener(this));
	}

	@Override
	public void setExpanded(boolean selected) {
		// The superclass stores the state that isExpanded reads.
		super.setExpanded(selected);
		updateArrow(selected);
	}

	@Override
	public void onExpansionToggled(boolean selected) {
		// The argument is negated before choosing the icon: false gives the up arrow and true
		// gives the down arrow.
		updateArrow(!selected);
	}

	/** Public, for the arrow's click listener. */
	@Override
	public void expandView() {
		super.expandView();
	}

	/** Public, for the arrow's click listener. */
	@Override
	public void collapseView() {
		super.collapseView();
	}

	public void updateArrow(boolean expand) {
		// With no bound group the visibility is left alone, but the icon is still set below.
		if (getParent() != null) {
			ActionContentInfo data = getParent();
			// A group that is still loading keeps its progress shown until its children arrive
			if (arrowView.getTag() != null && data.getGroupId() == (Long) arrowView.getTag()) {
				// For example, with the tag and the group id both 42 and no children, the
				// indicator stays. Group 43 would get its arrow back at once.
				if (!ListUtil.isNullOrEmpty(getParent().getChildList())) {
					loadingView.setVisibility(View.GONE);
					arrowView.setVisibility(View.VISIBLE);
				}
			} else {
				loadingView.setVisibility(View.GONE);
				arrowView.setVisibility(View.VISIBLE);
			}
		}
		// true shows the up arrow, false shows the down arrow.
		if (expand) {
			arrowView.setImageResource(R.drawable.com_ixtefen_shopee_ic_arrow_up);
		} else {
			arrowView.setImageResource(R.drawable.com_ixtefen_shopee_ic_arrow_down);
		}
	}
}

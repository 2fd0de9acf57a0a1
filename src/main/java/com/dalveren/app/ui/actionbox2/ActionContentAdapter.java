/*
 * Adapts ActionContentInfo groups to an expandable list. Group rows are ActionRequiredItemLayout
 * views wrapped in ParentActionItemViewHolder, and header rows are ChildActionItemViewImpl views.
 * Row ids come from each item's own id, with child ids negated.
 */
package com.dalveren.app.ui.actionbox2;

import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.ExpandableWrapper;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox.actionrequired.ActionRequiredItemLayout;
import com.dalveren.app.ui.actionbox2.item.ChildActionItemViewImpl;
import com.dalveren.app.ui.actionbox2.item.ParentActionItemViewHolder;
import com.dalveren.app.ui.base.ExpandableActionAdapter;

public final class ActionContentAdapter extends ExpandableActionAdapter {
	@Override
	public final void bindGroupViewHolder(ParentViewHolder holder, Parent group) {
		ParentActionItemViewHolder parent = (ParentActionItemViewHolder) holder;
		ActionContentInfo info = (ActionContentInfo) group;
		// Binding only restores the expansion state. The holder's setExpanded override also
		// redraws the arrow, so the row shows the matching icon straight away.
		parent.setExpanded(info.isInitiallyExpanded());
	}

	@Override
	public final ParentActionItemViewHolder createItemViewHolder(ViewGroup parent, ItemActionCallback listener) {
		ActionRequiredItemLayout layout = new ActionRequiredItemLayout(parent.getContext());
		// Views built in code are not inflated by the framework, so the call is made by hand. It
		// comes before the holder is built because the holder's constructor looks up the arrow and
		// loading views and sets a click listener on the arrow.
		layout.onFinishInflate();
		return new ParentActionItemViewHolder(layout, listener);
	}

	@Override
	public final ChildActionItemViewImpl createHeaderViewHolder(ViewGroup parent) {
		ChildActionItemViewImpl headerView = new ChildActionItemViewImpl(parent.getContext());
		// ChildActionItemViewImpl inflates item_child_action and assigns its text fields only
		// inside onFinishInflate. Without this call those fields stay null and a later bind would
		// fail.
		headerView.onFinishInflate();
		return headerView;
	}

	@Override
	public final long getItemId(int position) {
		// mFlatItemList holds the library's wrappers for both groups and children in display
		// order, so one position can point to either kind.
		ExpandableWrapper data = (ExpandableWrapper) mFlatItemList.get(position);
		if (data.isParent()) {
			ActionContentInfo parent = (ActionContentInfo) data.getParent();
			return parent.getId();
		} else {
			// Child ids are negated so they never collide with group ids
			ActionContentInfo child = (ActionContentInfo) data.getChild();
			// For example, a child with id 12 gets row id -12, while a group with id 12 keeps 12.
			return child.getId() * -1L;
		}
	}
}

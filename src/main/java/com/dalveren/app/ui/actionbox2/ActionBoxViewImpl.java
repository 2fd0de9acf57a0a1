/*
 * Binds the action box layout to the view's fields once inflation finishes. The instance
 * initializer registers this object as a listener on its own notifier. onFinishInflate inflates
 * the layout once and fires that notifier, which runs onViewChanged to look up the child views and
 * call setUpView.
 */
package com.dalveren.app.ui.actionbox2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBoxViewImpl extends ActionBoxView implements HasViews, OnViewChangedListener {

	public boolean inflated = false;
	public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	{
		// Swaps in this view's notifier just long enough to register this listener, then restores
		// the previous one so other registrations are untouched.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public ActionBoxViewImpl(Context context, int feed) {
		super(context, feed);
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps the layout from being inflated and bound twice if onFinishInflate runs
		// again.
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.new_action_box_layout, this);
			viewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		recyclerView = hasViews.internalFindViewById(R.id.action_required_list);
		placeholderView = hasViews.internalFindViewById(R.id.progress_wheel);
		emptyView = hasViews.internalFindViewById(R.id.emptyView);
		titleText = hasViews.internalFindViewById(R.id.label);
		iconImage = hasViews.internalFindViewById(R.id.circle_icon);
		container = hasViews.internalFindViewById(R.id.banner_section);
		ImageView leftIcon = hasViews.internalFindViewById(R.id.banner_left_icon);
		subtitleText = hasViews.internalFindViewById(R.id.banner_text_content);
		setUpView();
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}
}

/*
 * Finds the views of ChildActionItemView. The constructor registers this object on its own
 * notifier. onFinishInflate inflates item_child_action once and fires that notifier, which calls
 * onViewChanged to assign the parent's fields. Callers call onFinishInflate once after
 * construction and before bind.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChildActionItemViewImpl extends ChildActionItemView implements HasViews, OnViewChangedListener {
	/**
	 * Keeps repeated onFinishInflate calls from inflating the layout a second time.
	 */
	public boolean initialized = false;
	public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	public ChildActionItemViewImpl(Context context) {
		super(context);
		// replaceNotifier makes viewChangedNotifier_ the current static notifier and returns the
		// old one, so the registration below goes to this view's notifier. The old notifier is
		// restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);

		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final void onFinishInflate() {
		if (!this.initialized) {
			this.initialized = true;
			inflate(getContext(), R.layout.item_child_action, this);
			// The only listener registered is this view, so this leads straight into
			// onViewChanged.
			this.viewChangedNotifier_.notifyViewChanged(this);
		}

		// The superclass hook runs on every call, not just the first.
		super.onFinishInflate();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// Any id missing from the inflated layout leaves its field null.
		this.decorationContainer = hasViews.internalFindViewById(R.id.decoration_container);
		this.decorationCircle = hasViews.internalFindViewById(R.id.decoration_circle);
		this.titleView = hasViews.internalFindViewById(R.id.tvTitle);
		this.contentView = hasViews.internalFindViewById(R.id.tvContent);
		this.timeView = hasViews.internalFindViewById(R.id.tvTime);
		this.divider = hasViews.internalFindViewById(R.id.divider);
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		// Searches this view's own hierarchy, which now holds the inflated layout.
		return findViewById(id);
	}

}

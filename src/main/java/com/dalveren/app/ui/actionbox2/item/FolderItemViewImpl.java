/*
 * Builds the views of FolderItemView. The constructor reads padding sizes and registers on a
 * private notifier. onFinishInflate inflates action_box_folder_view once and fires the notifier,
 * and onViewChanged then finds the views and applies the stored fields for icon, title, badge,
 * padding, divider and arrow. Values set on the fields before inflation take effect at that point.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FolderItemViewImpl extends FolderItemView implements HasViews, OnViewChangedListener {
	public boolean initialized = false;
	public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	public FolderItemViewImpl(Context context) {
		super(context);
		// Swaps in this view's notifier so the registration below lands on it. The previous
		// notifier is put back at the end.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
		Resources resources_ = this.getContext().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Pixel sizes come from the dp16 and dp8 dimensions, before any view exists.
		paddingHorizontal = resources_.getDimensionPixelSize(R.dimen.dp16);
		paddingVertical = resources_.getDimensionPixelSize(R.dimen.dp8);
		resources_.getDimensionPixelSize(R.dimen.dp64);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final void onFinishInflate() {
		// Guards against inflating the layout twice when onFinishInflate is called again.
		if (!this.initialized) {
			this.initialized = true;
			inflate(getContext(), R.layout.action_box_folder_view, this);
			this.viewChangedNotifier_.notifyViewChanged(this);
		}

		super.onFinishInflate();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		// The icon and title ids are taken from com.facebook.R, while the others come from the
		// app's R. The layout must carry those ids, or the fields stay null.
		this.icon = hasViews.internalFindViewById(com.facebook.R.id.icon);
		this.title = hasViews.internalFindViewById(com.facebook.R.id.title);
		this.subTitle = hasViews.internalFindViewById(R.id.sub_title);
		this.badge = hasViews.internalFindViewById(R.id.badge);
		this.arrow = hasViews.internalFindViewById(R.id.arrow);
		this.divider = hasViews.internalFindViewById(R.id.divider);
		this.parentContainer = hasViews.internalFindViewById(R.id.parent_container);

		// Applies state stored before inflation. The icon resource is 0 if setFolderIcon was never
		// called.
		this.icon.setImageResource(this.folderIcon);
		this.title.setText(titleText);
		// Clears the subtitle text but leaves its visibility as the layout sets it.
		this.subTitle.setText(null);
		// showBadge defaults to true, so the badge is styled and shown unless it was turned off
		// before inflation.
		if (this.showBadge) {
			this.badge.applyDefaultStyle();
			this.badge.setVisibility(View.VISIBLE);
		} else {
			this.badge.setVisibility(View.GONE);
		}
		// The same padding goes on both sides horizontally and on top and bottom.
		this.parentContainer.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);

		// Reapplies the background that matches dividerShown, which defaults to true.
		setDivider(dividerShown);

		arrowVisible = arrowVisible;
		// arrowVisible defaults to false, so the arrow is hidden unless it was set earlier.
		if (arrowVisible){
			this.arrow.setVisibility(View.VISIBLE);
		} else {
			this.arrow.setVisibility(View.GONE);
		}
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}
}

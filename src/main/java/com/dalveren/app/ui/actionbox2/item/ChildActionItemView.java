/*
 * Shows one ActionContentInfo as a full-width row with its title, content and formatted creation
 * time. The view fields stay null until a subclass fills them, as ChildActionItemViewImpl does in
 * onFinishInflate, so bind must run after that.
 */
package com.dalveren.app.ui.actionbox2.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.base.Binder2;

public class ChildActionItemView extends LinearLayout implements Binder2 {

	/**
	 * The decoration and divider views are assigned by the subclass, but bind does not touch them.
	 */
	public View decorationContainer;
	public View decorationCircle;
	public TextView titleView;
	public TextView contentView;
	public TextView timeView;
	public View divider;

	public ChildActionItemView(Context context) {
		super(context);

		// Matches the parent's width and wraps its content's height.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBackgroundResource(R.drawable.bg_child_ar_new_highlight);
	}


	@Override
	public final void bind(Object data) {
		// Any other type throws ClassCastException here.
		ActionContentInfo contact = (ActionContentInfo) data;
		titleView.setText(contact.getTitle());
		contentView.setText(contact.getContent());
		// The raw creation time is passed to CountryDateFormats.formatTimestamp, and its result is
		// shown as is.
		timeView.setText(CountryDateFormats.formatTimestamp(contact.getCreateTime()));
	}
}

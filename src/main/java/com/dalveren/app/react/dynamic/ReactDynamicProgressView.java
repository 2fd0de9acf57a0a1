/*
 * Loading view whose layout is bound through the AndroidAnnotations view-change pattern. Each
 * constructor registers the view as a listener on its own notifier. onFinishInflate then inflates
 * the dynamic progress layout into the view once and fires that notifier, and onViewChanged looks
 * up the progress views and wires the back and cancel buttons to the cancel confirmation.
 */
package com.dalveren.app.react.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.google.android.exoplayer2.l0;
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity;
import com.dalveren.app.react.ReactBaseView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReactDynamicProgressView extends ReactLoadingView
		implements HasViews, OnViewChangedListener
{
	/**
	 * Guards onFinishInflate so the layout is inflated and bound only on the first call; another
	 * inflate would add the children a second time.
	 */
	public boolean attached = false;

	public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	public ReactDynamicProgressView(DynamicFeatureLoadingActivity activity, l0 callback)
	{
		// This constructor always passes false as the loading view's third argument.
		super(activity, callback, false);
		bindViews();
	}

	public ReactDynamicProgressView(Context context, ReactBaseView.RetryCallback listener, boolean cancellable)
	{
		super(context, listener, cancellable);
		bindViews();
	}

	/**
	 * The current notifier is swapped temporarily so registration attaches this view to its
	 * own viewHelper. The previous notifier is then restored, so views built around this one keep
	 * theirs.
	 */
	public final void bindViews(){
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
	}


	@Override
	public final void onFinishInflate()
	{
		if (!attached) {
			attached = true;
			// Inflation has to come before notifyViewChanged, because onViewChanged finds its
			// views by id among the newly added children.
			View.inflate(getContext(), R.layout.rn_dynamic_progress_layout, this);
			viewHelper.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public final <T extends View> T internalFindViewById(int id)
	{
		return findViewById(id);
	}

	@Override
	public final void onViewChanged(HasViews source)
	{
		// Lookups go through source.internalFindViewById, which for this view is findViewById on
		// itself. A missing id leaves its field null, and the null checks below then skip wiring
		// that button.
		tvProgress = source.internalFindViewById(R.id.tvProgress);
		progressBar = source.internalFindViewById(R.id.progressBar);
		progressLayout = source.internalFindViewById(R.id.progressLayout);
		actionBarContainer = source.internalFindViewById(R.id.actionBarContainer);
		backButton = source.internalFindViewById(R.id.backButton);
		cancelButton = source.internalFindViewById(R.id.cancelButton);
		progressStatusTextView = source.internalFindViewById(R.id.progressStatusTextView);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					ReactDynamicProgressView.this.showCancelConfirmation();
				}
			});
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					ReactDynamicProgressView.this.showCancelConfirmation();
				}
			});
		}

		getBackButton().setVisibility(isCancellable ? View.GONE : View.VISIBLE);
		getCancelButton().setVisibility(isCancellable ? View.GONE : View.VISIBLE);

	}

}

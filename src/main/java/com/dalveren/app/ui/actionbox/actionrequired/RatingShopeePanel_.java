/*
 * Connects a rating panel's fields to its layout resource and wires its close control. The
 * constructor registers this object on its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier. onViewChanged then fills the fields RatingPanel uses. setRatingState
 * reads those fields, so it must not run before inflation.
 */
package com.dalveren.app.ui.actionbox.actionrequired;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RatingShopeePanel_ extends RatingPanel implements HasViews, OnViewChangedListener {
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RatingShopeePanel_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    /**
     * The notifier swap makes registerOnViewChangedListener add this object to its own notifier,
     * and the previous notifier is restored afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        resources.getDimensionPixelSize(R.dimen.dp36);
        resources.getDimensionPixelSize(R.dimen.dp8);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps a repeat call from inflating the layout a second time.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.rating_shopee_view, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.titleText = finder.internalFindViewById(R.id.rating_title);
        this.buttonPanel = finder.internalFindViewById(R.id.rating_btn_panel);
        this.leftButton = finder.internalFindViewById(R.id.button_left);
        this.rightButton = finder.internalFindViewById(R.id.button_right);
        this.wholeRowButton = finder.internalFindViewById(R.id.btn_whole_row);
        View closeView = finder.internalFindViewById(R.id.rating_close);
        // The close control is optional in the layout; when present, tapping it dismisses the
        // panel, which records action 3.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RatingShopeePanel_.this.dismiss();
                }
            });
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}

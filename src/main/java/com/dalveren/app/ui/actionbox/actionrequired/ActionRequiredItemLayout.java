/*
 * Fills the row's view fields, which ActionRequiredView's bind reads, from the
 * action_required_item_layout resource. The constructor registers this object as a listener on its
 * own notifier. onFinishInflate inflates the layout into this view once and fires that notifier,
 * which calls onViewChanged. onViewChanged then looks up each child through internalFindViewById.
 * Every view field stays null until this has run, so onFinishInflate must come before bind.
 */
package com.dalveren.app.ui.actionbox.actionrequired;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.ar.ProductDiscountTagView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionRequiredItemLayout extends ActionRequiredView implements HasViews, OnViewChangedListener {
    /**
     * Guards inflation so a repeat onFinishInflate call adds no duplicate children and triggers no
     * second lookup.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is made current for the call and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.action_required_item_layout, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Fields are filled from ids in the freshly inflated layout; findViewById returns null for
        // an id that the layout does not contain.
        this.containerLayout = finder.internalFindViewById(R.id.container_layout);
        this.orderImages = finder.internalFindViewById(R.id.order_images);
        ImageView extImage = finder.internalFindViewById(R.id.image_ext);
        this.orderLabel = finder.internalFindViewById(R.id.order_label);
        this.orderTime = finder.internalFindViewById(R.id.order_time);
        this.orderContent = finder.internalFindViewById(R.id.order_content);
        this.ratingPanel = finder.internalFindViewById(R.id.rating_panel);
        this.divider = finder.internalFindViewById(R.id.divider);
        this.arrowImage = finder.internalFindViewById(R.id.image_arrow);
        this.rightContainer = finder.internalFindViewById(R.id.right_container);
        this.discountTagView1 = finder.internalFindViewById(R.id.productImageDiscountTagView1);
        this.discountTagView2 = finder.internalFindViewById(R.id.productImageDiscountTagView2);
        this.discountTagView3 = finder.internalFindViewById(R.id.productImageDiscountTagView3);
        this.bigBannerImage = finder.internalFindViewById(R.id.bigBannerImageView);
        this.originalPriceText1 = finder.internalFindViewById(R.id.originalPriceImage1TextView);
        this.originalPriceText2 = finder.internalFindViewById(R.id.originalPriceImage2TextView);
        this.originalPriceText3 = finder.internalFindViewById(R.id.originalPriceImage3TextView);
        this.promoPriceText1 = finder.internalFindViewById(R.id.promoPriceImage1TextView);
        this.promoPriceText2 = finder.internalFindViewById(R.id.promoPriceImage2TextView);
        this.promoPriceText3 = finder.internalFindViewById(R.id.promoPriceImage3TextView);
        this.barrier = finder.internalFindViewById(R.id.barrier2);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        // Searches this view's own subtree, which after inflation holds the layout's children.
        return findViewById(i);
    }

    /**
     * Only registers the listener; the child views appear later, in onFinishInflate.
     */
    public ActionRequiredItemLayout(Context context) {
        super(context);
        init_();
    }
}

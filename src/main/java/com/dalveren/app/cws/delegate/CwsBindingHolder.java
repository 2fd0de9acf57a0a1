/*
 * Ties a payment summary view, its RN bundle holder and a click handler to a button item model
 * with index 0.
 */
package com.dalveren.app.cws.delegate;

import android.view.View;

import com.dalveren.app.cws.CwsClickHandler;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.view.PaymentSummaryView;

import org.jetbrains.annotations.NotNull;

public final class CwsBindingHolder {
    public final PaymentSummaryView view;

    @NotNull
    public final RnBundleHolder parent;

    public final View.OnClickListener clickListener;

    @NotNull
    public final CwsItem.ButtonItem model;

    public CwsBindingHolder(PaymentSummaryView paymentSummaryView, @NotNull RnBundleHolder rnBundleHolder, CwsClickHandler cwsClickHandler) {
        this.view = paymentSummaryView;
        this.parent = rnBundleHolder;
        this.clickListener = cwsClickHandler;
        CwsItem.ButtonItem buttonItem = new CwsItem.ButtonItem();
        buttonItem.index = 0;
        // The listener is built after view, parent and clickListener are assigned, so it receives
        // this holder with all but the model field already set, plus the type 0.
        buttonItem.clickListener = new TypedClickListener(this, 0);
        this.model = buttonItem;
    }
}

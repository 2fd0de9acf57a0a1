/*
 * When the description field gains focus, records an "enter_description" checkout action through
 * the activity.
 */
package com.dalveren.app.csb;

import android.view.View;

import com.dalveren.app.csb.network.CsBCheckoutInfo;

public final class DescriptionFocusListener implements View.OnFocusChangeListener {
    public final AmountInputActivity activity;

    public DescriptionFocusListener(AmountInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = AmountInputActivity.DEFAULT_VALUE;
        AmountInputActivity amountInputActivity = activity;

        if (hasFocus) {
            CsBCheckoutInfo csBCheckoutInfo = amountInputActivity.getViewModel().networkManager;
            // No action is recorded until the view model holds checkout info, and losing focus
            // never records one.
            if (csBCheckoutInfo != null) {
                amountInputActivity.trackCheckoutAction(csBCheckoutInfo, "enter_description");
            }
        }
    }
}

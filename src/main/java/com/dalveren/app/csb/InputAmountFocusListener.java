/*
 * When the amount field gains focus, records an "input_amount" checkout action through the
 * activity.
 */
package com.dalveren.app.csb;

import android.view.View;

import com.dalveren.app.csb.network.CsBCheckoutInfo;

public final class InputAmountFocusListener implements View.OnFocusChangeListener {
    public final AmountInputActivity activity;

    public InputAmountFocusListener(AmountInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = AmountInputActivity.DEFAULT_VALUE;
        AmountInputActivity amountInputActivity = activity;

        if (hasFocus) {
            CsBCheckoutInfo csBCheckoutInfo = amountInputActivity.getViewModel().networkManager;
            // The action is skipped while the view model's checkout info is still null, and focus
            // loss is ignored.
            if (csBCheckoutInfo != null) {
                amountInputActivity.trackCheckoutAction(csBCheckoutInfo, "input_amount");
            }
        }
    }
}

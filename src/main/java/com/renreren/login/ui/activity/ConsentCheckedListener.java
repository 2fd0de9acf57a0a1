/*
 * Each time a consent checkbox is toggled, this asks the login view model to recompute whether
 * submit is enabled. It then sends a session tracking event that names the action and the term's
 * group id.
 */
package com.renreren.login.ui.activity;

import android.widget.CompoundButton;

import com.renreren.login.consentflow.bean.ConsentTerm;
import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;

import androidx.biometric.g0;

public final class ConsentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;
    public final ConsentTerm consentItem;

    public ConsentCheckedListener(LoginActivity activity, ConsentTerm consentTerm) {
        this.activity = activity;
        this.consentItem = consentTerm;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginActivity athis = activity;
        ConsentTerm consentItem = this.consentItem;
        // This runs before the tracking call, so the submit state is refreshed no matter what
        // tracking does afterwards.
        athis.viewModel.updateSubmitEnabled();
        String actionType = isChecked ? "check" : "uncheck";
        String error = athis.viewModel.lastError;
        String termGroupId = String.valueOf(consentItem.getGroupId());
        // The event parameters start from an object built from the view model's last error. The
        // action type and group id are then added to it.
        JsonObject params = g0.g(error);
        params.addProperty("action_type", actionType);
        params.addProperty("term_group_id", termGroupId);
        ServiceRouter.INSTANCE.getService(EventTracker.class)
                .trackSession(params, "agree_checkbox", "", "shopee_pay_login_enter_phone_number");
    }
}

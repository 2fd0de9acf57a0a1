/*
 * Dialog button handler for the banned-account popup: it records a click event, dismisses the
 * dialog, then opens the customer service web form as the new navigation root from the activity it
 * was built with.
 */
package com.dalveren.app.ui.auth2.spp;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.navigator.NavigationPath;

public final class ContactCustomerServiceListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public ContactCustomerServiceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        JsonObject clickTrackingData = new JsonObject();
        // page_url is the activity's page URL when it is a BaseActivity2, otherwise its class
        // name, so the click still carries a page identifier for other activities.
        clickTrackingData
                .addProperty(
                        "page_url",
                        activity instanceof BaseActivity2
                                ? ((BaseActivity2) activity).getPageUrl()
                                : activity.getClass().getName());
        TrackingHelper.trackClick("account_banned_popup", "contact_customer_service", clickTrackingData);
        dialog.dismiss();
        // customer service web form
        String url = "https://support.example/portal/webform/36a1aed0d57e45b1a1b1396fe27ac9f8";
        // Navigation starts only after the click is tracked and the dialog is dismissed.
        ShopeeApplication.getInstance().userComponent.getNavigator().setRoot(activity, NavigationPath.ofPath(url));
    }
}

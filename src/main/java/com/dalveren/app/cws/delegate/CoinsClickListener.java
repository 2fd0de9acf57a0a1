/*
 * Handles clicks on the coins card. It may first flip the view's selected state, then tells the
 * promotion RN page the new coins status and logs a redeem-coin toggle tracking event. The
 * selection is read only after the optional flip, so the RN payload and the tracking event both
 * carry the state the user now sees.
 */
package com.dalveren.app.cws.delegate;

import android.view.View;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.viewmodel.CwsTrackingViewModel;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.web.WebRegister;
import com.dalveren.sz.picuploadsdk.Logger2;

import unnamed.StringBuilders;

public final class CoinsClickListener implements View.OnClickListener {
    /**
     * Only the values 1 and 2 make a click flip the selection; any other value reports the view's
     * current state unchanged.
     */
    public final int coinsType;

    public final CwsPageState holder;

    public CoinsClickListener(int coinsType, CwsPageState pageState) {
        this.coinsType = coinsType;
        this.holder = pageState;
    }

    @Override
    public final void onClick(View view) {
        // Types 1 and 2 toggle the selection state on click
        if (1 == this.coinsType || 2 == this.coinsType) {
            view.setSelected(!view.isSelected());
        }
        // With no promotion holder the RN event is skipped, but the tracking below still runs.
        RnBundleHolder rnBundleHolder = this.holder.activity.promotionDelegate;
        if (rnBundleHolder != null) {
            boolean isSelected = view.isSelected();
            JsonObject payload = new JsonObject();
            payload.addProperty("coinsStatus", isSelected);
            payload.addProperty("reactTag", rnBundleHolder.rnHost.getReactTag());
            WebRegister.sendEvent("didClickCoins", payload);
        }

        Logger2.log("CwsContentActivity", StringBuilders.create("coins item onClick, selected: ").append(view.isSelected()).toString());
        CwsContentActivity activity = this.holder.activity;
        activity.getTrackingViewModel();
        boolean isSelected2 = view.isSelected();
        JsonObject fullParams = this.holder.activity.fullParams;
        JsonObject addCommonParams = CwsTrackingViewModel.addCommonParams(fullParams);
        // Example: an unselected type-1 view becomes selected, so coinsStatus is true and toggle
        // is "on"; an unselected type-3 view stays unselected and reports "off".
        addCommonParams.addProperty("toggle", isSelected2 ? "on" : "off");
        TrackingEvent data = new TrackingEvent(Info.Companion.click(Info.InfoBuilder.Companion.builder().withPageType(activity.pageInfo.pageType).withTargetType("redeem_coin_toggle"), addCommonParams));
        Logger2.log("CwsContentActivity", "trackOnCoinClick data: " + addCommonParams);
        UserActionV3.Companion.create(data).log();
    }
}

/*
 * Builds the payment page's section of two cards, voucher and coins, and relays voucher clicks to
 * the promotion RN page. The constructor reads the activity's strings once, including the
 * region-chosen voucher title, so the model keeps those titles even if the promotion flag or
 * region later change. Coins clicks are handled by CoinsClickListener, which reaches the activity
 * through this object.
 */
package com.dalveren.app.cws.delegate;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CardItem;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.deeplink.DeepLinkConfig;
import com.dalveren.app.web.WebRegister;
import com.ixbevo.merge_common.utils.EnvUtils;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class CwsPageState {
    @NotNull
    public final CwsContentActivity activity;

    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public final CwsItem.SectionItem model;

    public CwsPageState(@NotNull CwsContentActivity cwsContentActivity, @NotNull CwsContentAdapter cwsContentAdapter) {
        this.activity = cwsContentActivity;
        this.adapter = cwsContentAdapter;
        // The activity must be assigned before this line, since getVoucherTitle and the coins card
        // title both read it.
        CwsItem.SectionItem sectionItem = new CwsItem.SectionItem(CollectionsKt.arrayListOf(new CardItem[]{new CardItem(CardItem.CardStyle.VOUCHER.getKey(), null, getVoucherTitle(), null, null, null, null, null, null, Boolean.FALSE, null, null, 1, 0), new CardItem(CardItem.CardStyle.COINS.getKey(), null, this.activity.getString(R.string.title_shopeepay_cannot_redeem_coins), "", null, null, null, null, null, Boolean.FALSE, null, null, 1, 0)}), 2, 4);
        sectionItem.index = 1;
        this.model = sectionItem;
    }

    /**
     * Called from the constructor, so the result depends on the global flags at that moment.
     */
    public final String getVoucherTitle() {
        CwsContentActivity cwsContentActivity;
        int i;
        // With centralised promotion on, the title is a region label, and any region not matched
        // below falls back to the ID label; with it off, the plain voucher label is used.
        if (DeepLinkConfig.enableCentralisedPromotion) {
            if (EnvUtils.isVietnam()) {
                cwsContentActivity = this.activity;
                i = R.string.label_promotion__VN;
            } else if (EnvUtils.isBrazil()) {
                cwsContentActivity = this.activity;
                i = R.string.label_promotion__BR;
            } else if (EnvUtils.isThailand()) {
                cwsContentActivity = this.activity;
                i = R.string.label_promotion__TH;
            } else if (EnvUtils.isMalaysia()) {
                cwsContentActivity = this.activity;
                i = R.string.label_promotion__MY;
            } else {
                cwsContentActivity = this.activity;
                i = R.string.label_promotion__ID;
            }
            return cwsContentActivity.getString(i);
        }
        return this.activity.getString(R.string.label_voucher);
    }

    /**
     * A click on the voucher card: the promotion RN page is told, as it is of a coins click.
     * Without a promotion RN holder nothing is sent.
     */
    public final void onVoucherClick() {
        RnBundleHolder rnBundleHolder = this.activity.promotionDelegate;
        if (rnBundleHolder != null) {
            JsonObject payload = new JsonObject();
            payload.addProperty("reactTag", rnBundleHolder.rnHost.getReactTag());
            WebRegister.sendEvent("didClickVoucher", payload);
        }
    }
}

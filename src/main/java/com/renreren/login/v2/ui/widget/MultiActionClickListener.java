/*
 * One click listener class serves several unrelated views: actionType picks the branch and decides
 * what target is cast to. Action 0 refreshes a captcha dialog, 1 opens and tracks a promotion
 * banner, 2 preloads a module in the debug activity, 3 navigates back from phone sign-up, and any
 * other value toggles the chat send view's more panel. Each branch casts target unchecked, so a
 * listener built with a mismatched target and action throws ClassCastException on click.
 */
package com.renreren.login.v2.ui.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renreren.common.ui.BaseActivity;
import com.renreren.login.v2.core.captcha.CaptchaDialogCallback;
import com.renreren.login.v2.core.captcha.CaptchaManager;
import com.renreren.login.v2.core.captcha.CaptchaRefreshCallback;
import com.renreren.login.v2.ui.activity.CaptchaResultListener;
import com.google.gson.JsonObject;
import com.dalveren.app.csb.network.RespGetStaticBanner;
import com.dalveren.app.csb.view.banner.PromotionStaticBannerView;
import com.dalveren.app.dre.DREDebugActivity;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.ui.auth2.signup2.BaseSignUpView;
import com.dalveren.app.ui.auth2.signup2.PhoneSignUpView;
import com.dalveren.app.util.ScreenHelper;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.ui.component.loading.base.PDefaultLoader;
import com.ixbevo.merge_common.services.EventTracker;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; values outside 0–3 all fall into the default chat-panel branch.
     */
    public final int actionType;
    /**
     * Typed as KeyEvent.Callback, which dialogs, views and activities all implement, so one field
     * can hold any of the targets.
     */
    public final KeyEvent.Callback target;

    public MultiActionClickListener(KeyEvent.Callback callback, int i) {
        this.actionType = i;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        String str;
        String str2;
        switch (this.actionType) {
            case 0:
                CaptchaDialog captchaDialog = (CaptchaDialog) this.target;
                CaptchaDialog.CaptchaVerifyListener captchaVerifyListener = captchaDialog.verifyListener;
                if (captchaVerifyListener != null) {
                    // The verify listener is assumed to be a CaptchaDialogCallback, and its fields
                    // supply the manager, activity, dialog, phone number and both callbacks used
                    // below.
                    CaptchaDialogCallback captchaDialogCallback = (CaptchaDialogCallback) captchaVerifyListener;
                    CaptchaManager captchaManager = captchaDialogCallback.captchaManager;
                    BaseActivity baseActivity = captchaDialogCallback.activity;
                    CaptchaDialog dialog = captchaDialogCallback.captchaDialog;
                    String str3 = captchaDialogCallback.phoneNumber;
                    CaptchaManager.CaptchaErrorCallback captchaCallback = captchaDialogCallback.errorCallback;
                    CaptchaManager.CaptchaListener captchaListener = captchaDialogCallback.verifyCallback;
                    // getClass() only has the effect of throwing NullPointerException here if
                    // captchaManager is null, before anything is tracked.
                    captchaManager.getClass();
                    // The refresh is tracked only when a verify callback is present, and the
                    // session is keyed by the phone number kept in that callback's view model.
                    if (captchaListener != null) {
                        String str4 = ((CaptchaResultListener) captchaListener).viewModel.phoneNumber;
                        ServiceRouter.getInstance().getService(EventTracker.class).trackSession(androidx.appcompat.a_2.f(str4), "refresh", "captcha_verification_popup", "shopee_pay_login_enter_phone_number");
                    }
                    // The loader is shown and, depending on the image check,
                    // the old picture is cleared. A new captcha token is then requested for the
                    // same phone number.
                    if (dialog != null) {
                        PDefaultLoader pDefaultLoader = dialog.loader;
                        if (pDefaultLoader != null) {
                            pDefaultLoader.setVisibility(View.VISIBLE);
                        }
                        ImageView imageView = dialog.captchaImage;
                        if (!Logger2.isSameBitmap(null, imageView)) {
                            imageView.setImageBitmap(null);
                        }
                        // The refresh callback gets the same dialog, activity and error callback,
                        // so the new image and any error go back to this dialog.
                        CaptchaManager.requestCaptchaToken(str3, new CaptchaRefreshCallback(dialog, baseActivity, captchaCallback));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Case 1 is the promo banner. With no banner, no URL, or a URL the isBlank check
                // rejects, str stays null and nothing is opened. The click is still tracked
                // whenever a banner exists.
                PromotionStaticBannerView promotionStaticBannerView = (PromotionStaticBannerView) this.target;
                RespGetStaticBanner respGetStaticBanner = promotionStaticBannerView.banner;
                if (respGetStaticBanner == null || (str = respGetStaticBanner.getRedirectionUrl()) == null || StringsKt.isBlank(str)) {
                    str = null;
                }
                if (str != null) {
                    // Only the URL used for navigation gets the prefix: "@shopee-rn/home" becomes
                    // "rn/@shopee-rn/home", while other URLs pass through unchanged.
                    if (StringsKt.startsWith(str, "@shopee-rn", false)) {
                        str2 = "rn/".concat(str);
                    } else {
                        str2 = str;
                    }
                    // The universal-link test uses the original URL. Matching links always go to
                    // openRedirectUrl. Other links use NavigateHelper with the trimmed URL when
                    // the view's context resolves to an Activity, and fall back to openRedirectUrl
                    // when it does not.
                    boolean contains = StringsKt.contains(str, "universal-link", false);
                    try {
                        if (contains) {
                            promotionStaticBannerView.openRedirectUrl(str2);
                        } else {
                            Activity activity = ScreenHelper.getActivity(promotionStaticBannerView.getContext());
                            if (activity != null) {
                                NavigateHelper.navigate(activity, StringsKt.trim((CharSequence) str2).toString());
                            } else {
                                promotionStaticBannerView.openRedirectUrl(str2);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logError("PromotionStaticBanner", "navigateToLinkByRedirectType failed url=" + str, e);
                    }
                }
                // The banner is read again here, so tracking depends only on a banner existing,
                // not on its URL being usable.
                RespGetStaticBanner respGetStaticBanner2 = promotionStaticBannerView.banner;
                if (respGetStaticBanner2 == null) {
                    return;
                }
                // The click event carries the page type, section and banner id, with the banner
                // location fixed to the amount input page whichever screen hosts the view.
                Info.InfoBuilder withPageSection = Info.InfoBuilder.Companion.builder().withPageType("shopee_pay_virtual_page").withPageSection("promo_static_banner");
                Info.Companion companion = Info.Companion;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("banner_id", respGetStaticBanner2.getBannerId());
                jsonObject.addProperty("banner_location", "P2M - Amount Input Page");
                Unit unit = Unit.INSTANCE;
                Info click = companion.click(withPageSection, jsonObject);
                TrackingEvent trackingEvent = new TrackingEvent(click);
                UserActionV3.Companion.create(trackingEvent).log();
                return;
            case 2:
                // Preloading is handed to the debug activity along with the clicked view.
                DREDebugActivity.preloadModule((DREDebugActivity) this.target, view);
                return;
            case 3:
                BaseSignUpView baseSignUpView = (PhoneSignUpView) this.target;
                int i = PhoneSignUpView.NO_FLAG;
                // Back navigation goes through the sign-up view's own navigator.
                baseSignUpView.getNavigator().goBack();
                return;
            default:
                ChatSendView2 chatSendView2 = (ChatSendView2) this.target;
                int i2 = ChatSendView2.DEFAULT_FLAG;
                // Reached for every actionType other than 0–3.
                chatSendView2.toggleMorePanel();
                return;
        }
    }
}

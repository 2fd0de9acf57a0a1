/*
 * Handles the web captcha popup's pop request. It parses the request's JSON data, reads status
 * (default 1) and captchaSignature, and logs a slide-the-bar tracking event. It then ends the
 * "captcha_verify" flow as SUCCESS when status is 3 and as CANCEL otherwise. With finishOnSuccess
 * set, it posts CHECK_CAPTCHA_SUCCEEDED on the network bus for status 3 only, copies status and
 * signature onto the owning activity and finishes it. Without it, it pops through the SDK
 * navigator with the parsed result and the request's count. A null request, or any throwable
 * during handling, ends the flow as FAIL instead.
 */
package com.dalveren.app.ui.auth2.captcha;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.luban.base.gson.SafeJsonKt;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.dalveren.sdk.modules.ui.navigator.options.PopOption;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.web.sdk.bridge.module.navigation.PopWebViewModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.PopWebViewRequest;
import com.ixbevo.cybereye.utils.MetricFactory;

import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public final class CaptchaPopupBridgeModule extends PopWebViewModule
{
    /**
     * Owning popup activity; it receives resultStatus and captchaSignature and is finished on the
     * finishOnSuccess path or on error.
     */
    @NotNull
    public final WebCaptchaPopupActivity activity;
    @NotNull
    public final EventBusHelper userSession;
    /**
     * When true, the activity is finished for every status, not only success; only the bus post
     * depends on status 3. When false, a navigator pop is used instead.
     */
    public final boolean finishOnSuccess;
    @NotNull
    public final String pageType;
    
    public CaptchaPopupBridgeModule(@NotNull final WebCaptchaPopupActivity activity, @NotNull final EventBusHelper userSession, final boolean finishOnSuccess, @NotNull final String pageType) {
        super(activity);
        this.activity = activity;
        this.userSession = userSession;
        this.finishOnSuccess = finishOnSuccess;
        this.pageType = pageType;
    }
    
    @Override
    public final void onBridgeCalled(final PopWebViewRequest data) {
        final PopWebViewRequest popWebViewRequest = data;
        if (popWebViewRequest != null) {
            try {
                // Gson returns null for a null or empty string, so the next line would throw; the
                // catch then ends the flow as FAIL and closes the activity.
                final JsonObject result = GsonHolder.gson.fromJson(popWebViewRequest.getData(), JsonObject.class);
                final JsonElement statusElement = result.get("status");
                int status;
                if (statusElement != null) {
                    // A non-numeric status makes getAsInt throw, which also lands in the catch.
                    status = statusElement.getAsInt();
                }
                else {
                    // A missing status defaults to 1, which is treated like any other non-3 value:
                    // CANCEL, no bus post.
                    status = 1;
                }
                // May be null; the bus post substitutes an empty string, while the activity field
                // receives the value as is.
                final String captchaSignature = SafeJsonKt.getStringOrDefault(result, "captchaSignature");
                final UserActionV3.Companion companion = UserActionV3.Companion;
                final Info.Companion infoCompanion = Info.Companion;
                final Info.InfoBuilder builder = Info.InfoBuilder.Companion.builder().withPageType(this.pageType)
                        .withPageSection("captchar_verification_popup")
                        .withTargetType("slide_the_bar_to_complete_puzzle");
                final JsonObject trackingData = new JsonObject();
                // Tracking status is 1 only for status 3 and 0 otherwise, e.g. status 1 gives 0.
                trackingData.addProperty("status", status != 3 ? 0 : 1);
                final Info action = infoCompanion.action("action_slide_the_bar", builder, trackingData);
                companion.create(new TrackingEvent(action)).log();
                FlowReporter.endFlow("captcha_verify",
                        status == 3 ? MetricFactory.Status2.SUCCESS : MetricFactory.Status2.CANCEL,
                        FlowReporter.currentFlowId);
                if (this.finishOnSuccess) {
                    if (3 == status) {
                        final String eventData = captchaSignature == null ? "" : captchaSignature;
                        EventBus.post("CHECK_CAPTCHA_SUCCEEDED", new BusEvent(eventData), EventBus.BusType.NETWORK_BUS);
                    }
                    // Results are written before finish() so they are already on the activity when
                    // it finishes.
                    this.activity.resultStatus = status;
                    final WebCaptchaPopupActivity webCaptchaPopupActivity = this.activity;
                    webCaptchaPopupActivity.captchaSignature = captchaSignature;
                    webCaptchaPopupActivity.finish();
                }
                else {
                    final Navigator navigator = SdkRegistry.modules.navigator;
                    final WebCaptchaPopupActivity webCaptchaPopupActivity = this.activity;
                    final int count = popWebViewRequest.getCount();
                    // The whole parsed JSON object goes back as the pop result, and the request's
                    // count sets how far to pop.
                    navigator.popWithOption(webCaptchaPopupActivity, result, new PopOption(count));
                }
            }
            catch (final Throwable t) {
                // Errors end the flow as FAIL and close the popup
                ResultKt.createFailure(t);
                FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.FAIL, FlowReporter.currentFlowId);
                this.activity.finish();
            }
        }
        else {
            // For a null request the flow is ended as FAIL, but unlike the catch path the activity
            // is not finished.
            FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.FAIL, FlowReporter.currentFlowId);
        }
    }
}

package com.dalveren.app.ui.auth2.captcha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.webview.WebViewComponent;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.web2.WebPageContainer;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.web.sdk.bridge.internal.WebBridge;
import com.ixbevo.cybereye.utils.MetricFactory;

/**
 * The web captcha popup that route WEB_CAPTCHA_POPUP opens: loads the captcha page's url from the
 * navigator's data (PUSH_DATA_KEY) with no action bar. The page's popWebView call goes to
 * CaptchaPopupBridgeModule, which logs the slide and either finishes this popup (IS_USE_EVENT_BUS:
 * the signature goes out on the network bus) or pops the result back to the screen below.
 */
public final class WebCaptchaPopupActivity extends BaseActivity implements Supplier<Object> {

    public String url;
    /**
     * IS_USE_EVENT_BUS of the route data: the bridge module finishes the popup itself.
     */
    public boolean useEventBus;
    /**
     * The opener's tracking page type, which the route stores under the empty key.
     */
    public String sourcePageType = "";
    /**
     * Set by CaptchaPopupBridgeModule before it finishes the popup; 3 is success.
     */
    public int resultStatus;
    public String captchaSignature;
    public WebBridge mSimpleWebBridge;
    public WebViewComponent presenter;
    public EventBusHelper eventBusHelper;
    public WebBridge webBridge;
    public WebPageContainer pageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        readNavigationData();
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads url, IS_USE_EVENT_BUS and the source page type from the navigator's JSON; absent keys
     * leave the fields as they are.
     */
    public final void readNavigationData() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("PUSH_DATA_KEY")) {
            return;
        }
        JsonObject data = NavigatorJson.gson.fromJson(intent.getStringExtra("PUSH_DATA_KEY"), JsonObject.class);
        if (data == null) {
            return;
        }
        JsonElement urlElement = data.get("url");
        if (urlElement != null && urlElement.isJsonPrimitive()) {
            url = urlElement.getAsString();
        }
        JsonElement eventBusElement = data.get("IS_USE_EVENT_BUS");
        if (eventBusElement != null && eventBusElement.isJsonPrimitive()) {
            useEventBus = eventBusElement.getAsBoolean();
        }
        JsonElement pageTypeElement = data.get("");
        if (pageTypeElement != null && pageTypeElement.isJsonPrimitive()) {
            sourcePageType = pageTypeElement.getAsString();
        }
    }

    @Override
    public final void injectComponent(AppUserComponent appUserComponent) {
        presenter = new WebViewComponent(new ActivityModule(this), appUserComponent);
        presenter.injectCaptchaPopup(this);
        eventBusHelper = appUserComponent.getEventBusHelper();
    }

    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        WebBridge.Options options = new WebBridge.Options();
        options.addModule(new CaptchaPopupBridgeModule(
                this,
                eventBusHelper,
                useEventBus,
                sourcePageType));
        webBridge = new WebBridge(options);
        WebPageContainer view = new WebPageContainer(this, webBridge);
        view.onFinishInflate();
        view.bindModel(new WebPageModel(url));
        pageView = view;
        setPageView(view);
    }

    @Override
    public final boolean isActionBarEnabled() {
        return false;
    }

    /**
     * Closing the popup without an answer from the page (back) ends the captcha_verify flow as
     * CANCEL; an answered popup has ended it already.
     */
    @Override
    public final void onBackPressed() {
        if (resultStatus == 0) {
            FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.CANCEL, FlowReporter.currentFlowId);
        }
        super.onBackPressed();
    }

    /**
     * Hands the slide result (status and signature) back to the opener as the navigator's result.
     */
    @Override
    public final void finish() {
        JsonObject result = new JsonObject();
        result.addProperty("status", resultStatus);
        result.addProperty("captchaSignature", captchaSignature == null ? "" : captchaSignature);
        setResult(resultStatus == 3 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra("PUSH_DATA_KEY", result.toString()));
        super.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webBridge != null) {
            webBridge.onDestroy();
        }
    }

    @Override
    public final Object get() {
        return presenter;
    }
}

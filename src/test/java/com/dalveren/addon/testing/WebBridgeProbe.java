package com.dalveren.addon.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.GsonProvider;
import com.dalveren.web.sdk.bridge.internal.WebBridge;
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;

/**
 * The app's own web page screen, opened with the intent the app's URL route builds, with a page of this machine
 * loaded: posts a page's message through the page's WebViewJavascriptBridgeNative interface and reads the answer
 * that the app sends back to the page (WebViewJavascriptBridge._handleMessageFromObjC).
 */
public final class WebBridgeProbe {
    public static final String PAGE = "http://127.0.0.1/page.html";

    public ActivityController<WebPageActivity_> controller;
    public WebPageActivity_ screen;
    public WebView view;
    private int calls;

    public WebBridgeProbe() {
        this(PAGE);
    }

    /** A bare web view (no app page), for the tests that still call a module they build themselves. */
    public WebBridgeProbe(Context context) {
        view = new WebView(context);
        emitter.view = new WeakReference<>(view);
    }

    private final WebEventEmitter emitter = new WebEventEmitter();

    /** Bare-view form: shows the module, calls it under callback id "cb-1" and returns the answer's data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonObject call(BridgeModule module, Object request) {
        module.onAttachView(view, emitter);
        module.onShowView();
        String before = shadowOf(view).getLastEvaluatedJavascript();
        module.onBridgeCalled("cb-1", request);
        String sent = shadowOf(view).getLastEvaluatedJavascript();
        shadowOf(Looper.getMainLooper()).idle();
        return sent != null && !sent.equals(before) && sent.contains("responseId") ? answerIn(sent, "cb-1") : lastAnswer();
    }

    @SuppressWarnings("rawtypes")
    public JsonObject callJson(BridgeModule module, String requestJson) {
        return call(module, GsonProvider.GSON.fromJson(requestJson, module.getRequestClass()));
    }

    public JsonObject callJsonAndWait(BridgeModule module, String requestJson) throws InterruptedException {
        String before = shadowOf(view).getLastEvaluatedJavascript();
        callJson(module, requestJson);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(view).getLastEvaluatedJavascript();
            if (script != null && !script.equals(before)) {
                return lastAnswer();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from " + module.getModuleName());
    }

    public JsonObject lastAnswer() {
        return answerIn(shadowOf(view).getLastEvaluatedJavascript(), "cb-1");
    }

    public WebBridgeProbe(String url) {
        Intent intent = WebPageIntents.createWebPageIntent(RuntimeEnvironment.getApplication(), url).get();
        controller = Robolectric.buildActivity(WebPageActivity_.class, intent).setup();
        screen = controller.get();
        view = screen.pageView.instance;
        // Robolectric's WebView loads nothing: its client is told of the load as a device's WebView tells it.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves to the old bridge's page (WebBridgeFactory's modules) on the screen, built and filled as its screen builds it. */
    public WebBridgeProbe onOldBridgePage() {
        WebViewActivity page = new WebViewActivity(screen);
        screen.presenter.injectWebViewActivity(page);
        page.onFinishInflate();
        page.updatePage(new WebPageModel(PAGE));
        view = page.contentView;
        return this;
    }

    /** Posts the call with the data (JSON) and returns the responseData of its answer, waiting up to 10 s; null when none came. */
    public JsonObject call(String handlerName, String dataJson) {
        return call(handlerName, dataJson, 10_000);
    }

    public JsonObject call(String handlerName, String dataJson, long waitMillis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        String id = "cb-" + (++calls);
        Object page = shadowOf(view).getJavascriptInterface(WebBridge.INTERFACE_NAME);
        try {
            page.getClass().getMethod("postMessage", String.class).invoke(page,
                    "{\"handlerName\":\"" + handlerName + "\",\"data\":" + dataJson + ",\"callbackId\":\"" + id + "\"}");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + waitMillis;
        do {
            if (looper.isIdle()) {
                sleep();
            } else {
                looper.runOneTask();
            }
            JsonObject answer = answerIn(shadowOf(view).getLastEvaluatedJavascript(), id);
            if (answer != null) {
                return answer;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The last script the app ran in the page (answers and events), or null. */
    public String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject answerIn(String script, String id) {
        if (script == null || !script.contains("_handleMessageFromObjC('")) {
            return null;
        }
        String json = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"))
                .replace("\\'", "'").replace("\\\\", "\\");
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        return message.has("responseId") && id.equals(message.get("responseId").getAsString())
                ? message.getAsJsonObject("responseData") : null;
    }
}

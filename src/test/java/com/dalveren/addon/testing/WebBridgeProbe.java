package com.dalveren.addon.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beeasy.toppay.start.Device;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.web.sdk.bridge.internal.WebBridge;
import com.dalveren.shopeetracker.data.CacheManager;
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

    /**
     * The page, opened once the app's remote config (module spp_platform-android) holds the key on, waiting up to
     * 10 s for the config client's fetch: the page reads it as it builds its NFC bridges.
     */
    public static WebBridgeProbe afterConfig(String key) {
        for (int i = 0; i < 1000 && !SdkRegistry.modules.ccms.getBooleanConfig("spp_platform-android", key, false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return new WebBridgeProbe();
    }

    /**
     * The started app with a new phone signed in, on the home: its web widget (the dynamic web node) is the old
     * bridge's page (WebBridgeFactory's modules), where the start's {@code web} step posts.
     */
    public static Device signedInHome() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        String home = device.step("type otpVerificationCode ${otp:81234567890}");
        if (!home.contains("WebPageView_ #duWebView")) {
            throw new AssertionError("no web widget on the home: " + home);
        }
        return device;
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

    /** The first event of that type that the app's tracker stored (its event cache) holding the text, waiting up to 10 s; null when none came. */
    public static String trackedEvent(int type, String text) {
        for (int i = 0; i < 500; i++) {
            for (CacheModel event : CacheManager.INSTANCE.queryAll(100, type)) {
                if (event.getData().contains(text)) {
                    return event.getData();
                }
            }
            sleep();
            sleep();
        }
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

package com.dalveren.addon.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.GsonProvider;
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

/** Calls a web bridge module as the page would and reads the answer the page gets back. */
public final class WebBridgeProbe {
    private final WebView view;
    private final WebEventEmitter emitter = new WebEventEmitter();

    public WebBridgeProbe(Context context) {
        view = new WebView(context);
        emitter.view = new WeakReference<>(view);
    }

    /** Shows the module, calls it with the request under callback id "cb-1" and returns the answer's data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonObject call(BridgeModule module, Object request) {
        module.onAttachView(view, emitter);
        module.onShowView();
        String before = shadowOf(view).getLastEvaluatedJavascript();
        module.onBridgeCalled("cb-1", request);
        // An answer sent on the main thread runs at once; events the call posts from a worker run at the idle below
        // and may follow it.
        String sent = shadowOf(view).getLastEvaluatedJavascript();
        shadowOf(Looper.getMainLooper()).idle();
        return sent != null && !sent.equals(before) && sent.contains("responseId") ? answerIn(sent) : lastAnswer();
    }

    /** Reads the request from the page's JSON as the web bridge does, then calls the module with it. */
    @SuppressWarnings("rawtypes")
    public JsonObject callJson(BridgeModule module, String requestJson) {
        return call(module, GsonProvider.GSON.fromJson(requestJson, module.getRequestClass()));
    }

    /** Calls the module with the page's JSON and waits (up to 10 s) for an answer sent from a worker thread. */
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

    /** The last script run in the page (answers and events), or null. */
    public String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The responseData of the last answer sent to the page, or null when none was sent. */
    public JsonObject lastAnswer() {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        return script == null ? null : answerIn(script);
    }

    private static JsonObject answerIn(String script) {
        String json = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"))
                .replace("\\'", "'").replace("\\\\", "\\");
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        if (!"cb-1".equals(message.get("responseId").getAsString())) {
            throw new AssertionError("answer for another call: " + json);
        }
        return message.getAsJsonObject("responseData");
    }
}

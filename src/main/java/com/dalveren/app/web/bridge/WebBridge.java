/*
 * Routes page messages to named modules and wires those modules to a WebView. A ModuleRegistry
 * collects modules and name-keyed handlers, and WebBridge takes the same list and map rather than
 * copies, so later registry changes reach it. attachWebView, or attachModules once a view is set,
 * hands each module the view and the logging emitter. dispatchMessage then looks a module up by
 * handler name, converts the data to its request class, and calls it on the caller's thread or on
 * the shared single-thread executor.
 */
package com.dalveren.app.web.bridge;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.util.logs.BridgeMessageLogger;
import com.dalveren.app.web.WebRegister;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class WebBridge {
    public ArrayList modules;
    public HashMap handlers;
    public final BridgeLogger logger;
    public WeakReference<WebView> webViewRef = null;

    /**
     * Emitter that, after the base send or respond, writes the same traffic as JSON to the message
     * log; any logging error is swallowed, so delivery is unaffected.
     */
    public static final class BridgeLogger extends WebEventEmitter {
        @Override
        public void send(com.dalveren.web.sdk.bridge.internal.BridgeMessage message) {
            super.send(message);
            try {
                String json = WebRegister.gson.toJson(message);
                BridgeMessageLogger.handleResponse(json);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void respond(Object data, String callbackId) {
            super.respond(data, callbackId);
            try {
                // Example: respond(data, "cb7") logs {"responseId":"cb7","responseData":{...}}; an
                // empty id leaves out responseId, and null data logs an empty object. Data that
                // does not serialize to a JSON object throws and skips the log.
                JsonObject jsonObject = new JsonObject();
                if (!TextUtils.isEmpty(callbackId)) {
                    jsonObject.addProperty("responseId", callbackId);
                }
                JsonElement dataJson;
                if (data != null) {
                    dataJson = WebRegister.gson.toJsonTree(data).getAsJsonObject();
                } else {
                    dataJson = new JsonObject();
                }
                jsonObject.add("responseData", dataJson);
                String json = jsonObject.toString();
                BridgeMessageLogger.handleResponse(json);
            } catch (Throwable ignored) {
            }
        }
    }

    public static final class ModuleRegistry {
        public ArrayList modules;
        public HashMap<String, com.dalveren.web.sdk.bridge.internal.BridgeModule> handlers;

        public void bridgePackage(com.dalveren.web.sdk.bridge.internal.ModuleRegistry provider) {
            for (com.dalveren.web.sdk.bridge.internal.BridgeModule module : provider.getModules()) {
                // A later module with the same name replaces the earlier one.
                this.handlers.put(module.getModuleName(), module);
            }
        }

        public void addModule(BridgeModule module) {
            this.modules.add(module);
        }

        public ModuleRegistry() {
            this.modules = new ArrayList();
            this.handlers = new HashMap<String, com.dalveren.web.sdk.bridge.internal.BridgeModule>();
        }
    }

    public WebBridge(ModuleRegistry registry) {
        this.modules = registry.modules;
        this.handlers = registry.handlers;
        this.logger = new BridgeLogger();
    }

    /**
     * Registers more modules; a duplicate name replaces the older handler. If a view is already
     * attached and still alive, each new module is attached and shown at once, so it needs no
     * second attachWebView call.
     */
    public void attachModules(com.dalveren.web.sdk.bridge.internal.ModuleRegistry provider) {
        for (com.dalveren.web.sdk.bridge.internal.BridgeModule module : provider.getModules()) {
            this.handlers.put(module.getModuleName(), module);
            if (this.webViewRef != null) {
                WebView webView = this.webViewRef.get();
                if (webView != null) {
                    module.onAttachView(webView, this.logger);
                    module.onShowView();
                }
            }
        }
    }

    /**
     * The page's web view: the modules answer it through the logger, and take calls from now on.
     */
    public void attachWebView(WebView webView) {
        // A weak reference, so the bridge does not keep the WebView alive; modules added later
        // read it in attachModules.
        this.webViewRef = new WeakReference<>(webView);
        this.logger.view = this.webViewRef;
        for (Object module : this.handlers.values()) {
            ((com.dalveren.web.sdk.bridge.internal.BridgeModule) module).onAttachView(webView, this.logger);
            ((com.dalveren.web.sdk.bridge.internal.BridgeModule) module).onShowView();
        }
    }

    public void dispatchMessage(BridgeMessage message) {
        try {
            // An unknown handler name is ignored without a reply.
            com.dalveren.web.sdk.bridge.internal.BridgeModule module = (com.dalveren.web.sdk.bridge.internal.BridgeModule) this.handlers.get(message.getHandlerName());
            if (module != null) {
                Object data;
                // Only data of type JsonNull or JsonObject is converted directly; null or any other type becomes
                // the request class built from an empty JsonObject.
                if (message.getData() != null
                        && (message.getData() instanceof JsonNull || message.getData() instanceof JsonObject)) {
                    data = WebRegister.gson.fromJson(message.getData(), module.getRequestClass());
                } else {
                    // Anything else is treated as an empty request
                    data = WebRegister.gson.fromJson(new JsonObject(), module.getRequestClass());
                }
                // Async messages go to the single-thread executor while the toggle is on, so they
                // run one at a time in arrival order; with the toggle off, or for sync messages,
                // onBridgeCalled runs on the calling thread.
                if (message.isAsyncExecute()) {
                    Runnable runnable = () -> module.onBridgeCalled(message.getCallbackId(), data);
                    if (AsyncBridgeConfig.asyncExecuteEnabled) {
                        ExecutorProxy.executeOn(runnable, AsyncBridgeConfig.executor);
                    } else {
                        runnable.run();
                    }

                } else {
                    module.onBridgeCalled(message.getCallbackId(), data);

                }
            }
        } catch (Exception exception) {
            // Conversion or call errors are only logged; the page gets no reply from here.
            AppLogger.d(exception);
        }
    }

    public void handleNewIntent(Intent intent) {
        ArrayList list = this.modules;
        int size = list.size();
        int i = 0;
        while (i < size) {
            list.get(i);
            ++i;
        }

        // Forwards the new intent to every named handler module.
        Iterator iterator = this.handlers.values().iterator();
        while (iterator.hasNext()) {
            ((com.dalveren.web.sdk.bridge.internal.BridgeModule) iterator.next()).onNewIntent(intent);
        }
    }
}

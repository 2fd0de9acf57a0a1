package com.dalveren.web.sdk.bridge.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.web.sdk.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The web SDK's bridge for one page: the modules it was built with, keyed by call name. The page
 * posts WebViewJavascriptBridge messages (handlerName, data, callbackId) to the interface named
 * {@link #INTERFACE_NAME}; each goes to its module on the main thread, and answers and events go
 * back through {@link #messenger}. The host passes its lifecycle on, and modules take calls only
 * between onResume and onPause.
 */
public class WebBridge {

    /** Name of the JavaScript interface the page posts its messages to. */
    public static final String INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    /** Built-in calls by which the page asks for, or stops, a native event such as didTapBack. */
    public static final String SUBSCRIBE = "subscribe";
    public static final String UNSUBSCRIBE = "unsubscribe";

    /**
     * What a bridge is built from: its modules, the packages that supply more, and the policy that
     * decides whether the page may call them.
     */
    public static class Options {
        public final List<BridgeModule> modules = new ArrayList<>();
        public final List<ModuleRegistry> packages = new ArrayList<>();
        public BridgeHandler accessPolicy;
        /** The host's listener for the bridge (WebBridgeProvider binds one to its activity module); kept with the options. */
        public Object listener;

        public Options addModule(BridgeModule module) {
            modules.add(module);
            return this;
        }

        public Options addPackage(ModuleRegistry registry) {
            if (registry != null) {
                packages.add(registry);
            }
            return this;
        }
    }

    public static class Builder {
        private final Options options = new Options();

        public Builder add(BridgeModule module) {
            options.addModule(module);
            return this;
        }

        public Builder addPackage(ModuleRegistry registry) {
            options.addPackage(registry);
            return this;
        }

        public Builder accessPolicy(BridgeHandler policy) {
            options.accessPolicy = policy;
            return this;
        }

        public WebBridge build() {
            return new WebBridge(options);
        }
    }

    public final WebEventEmitter messenger = new WebEventEmitter();
    public final Set<String> subscribedEvents = Collections.synchronizedSet(new HashSet<String>());
    /** Call name to module; a later module with the same name replaces the earlier one. */
    public final Map<String, BridgeModule> handlers = new LinkedHashMap<>();
    private final BridgeHandler accessPolicy;

    public WebBridge(Options options) {
        accessPolicy = options.accessPolicy;
        for (BridgeModule module : options.modules) {
            handlers.put(module.getModuleName(), module);
        }
        for (ModuleRegistry registry : options.packages) {
            List<BridgeModule> modules = registry.getModules();
            if (modules == null) {
                continue;
            }
            for (BridgeModule module : modules) {
                handlers.put(module.getModuleName(), module);
            }
        }
    }

    /**
     * Adds a package's modules to a bridge already built (plugins installed after the page opened).
     * A module with an existing name replaces the earlier one; with a page attached it is attached
     * and shown at once.
     */
    public void addModule(ModuleRegistry registry) {
        List<BridgeModule> modules = registry.getModules();
        if (modules == null) {
            return;
        }
        WebView webView = messenger.view != null ? messenger.view.get() : null;
        for (BridgeModule module : modules) {
            BridgeModule previous = handlers.put(module.getModuleName(), module);
            if (webView != null) {
                if (previous != null && previous != module) {
                    previous.onHideView();
                    previous.onDestroy();
                }
                module.onAttachView(webView, messenger);
                module.onShowView();
            }
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void attachWebView(WebView webView) {
        messenger.view = new WeakReference<>(webView);
        for (BridgeModule module : handlers.values()) {
            module.onAttachView(webView, messenger);
        }
        webView.addJavascriptInterface(new MessageReceiver(this), INTERFACE_NAME);
    }

    /**
     * Handles one message of the page on the main thread. Messages are dropped when the access
     * policy refuses the page, when they do not parse, or when no module has their name.
     */
    public void handleMessage(String json) {
        final BridgeMessage message = BridgeJson.fromJson(json, BridgeMessage.class);
        if (message == null || message.getHandlerName() == null) {
            return;
        }
        if (accessPolicy != null && !accessPolicy.isUrlAccessible()) {
            return;
        }
        String name = message.getHandlerName();
        JsonElement data = message.getData();
        if (SUBSCRIBE.equals(name) || UNSUBSCRIBE.equals(name)) {
            String event = data != null && data.isJsonObject() && data.getAsJsonObject().has("eventName")
                    && data.getAsJsonObject().get("eventName").isJsonPrimitive()
                    ? data.getAsJsonObject().get("eventName").getAsString() : null;
            if (event != null) {
                if (SUBSCRIBE.equals(name)) {
                    subscribedEvents.add(event);
                } else {
                    subscribedEvents.remove(event);
                }
            }
            messenger.respond(null, message.getCallbackId());
            return;
        }
        BridgeModule module = handlers.get(name);
        if (module == null) {
            return;
        }
        // Data that is not an object is read as an empty request.
        Object request = BridgeJson.fromJson(
                data != null && data.isJsonObject() ? data : new JsonObject(), module.getRequestClass());
        module.onBridgeCalled(message.getCallbackId(), request);
    }

    /**
     * Sends the event to the page if it subscribed to it; says whether it did.
     */
    public boolean sendEvent(String eventName) {
        if (!subscribedEvents.contains(eventName)) {
            return false;
        }
        messenger.send(BridgeMessage.forEvent(eventName, null));
        return true;
    }

    public void onResume() {
        for (BridgeModule module : handlers.values()) {
            module.onShowView();
        }
    }

    public void onPause() {
        for (BridgeModule module : handlers.values()) {
            module.onHideView();
        }
    }

    public void onDestroy() {
        for (BridgeModule module : handlers.values()) {
            module.onHideView();
            module.onDestroy();
        }
        subscribedEvents.clear();
        WebView webView = messenger.view != null ? messenger.view.get() : null;
        if (webView != null) {
            webView.removeJavascriptInterface(INTERFACE_NAME);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BridgeModule module : handlers.values()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BridgeModule module : handlers.values()) {
            module.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (BridgeModule module : handlers.values()) {
            module.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * The page's end of the bridge. Calls arrive on the WebView's own thread and are moved to the
     * main thread, where modules may touch views.
     */
    public static final class MessageReceiver {
        private final WebBridge bridge;

        public MessageReceiver(WebBridge bridge) {
            this.bridge = bridge;
        }

        @JavascriptInterface
        public void postMessage(final String json) {
            ThreadUtils.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    bridge.handleMessage(json);
                }
            });
        }
    }
}

package com.reactnativecommunity.webviewv2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.shopee.react.bridge.CatalystInstance;
import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.uimanager.SimpleViewManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.uimanager.events.Event;
import com.facebook.shopee.react.uimanager.events.EventDispatcher;
import com.reactnativecommunity.webviewv2.events.LoadingErrorEvent;
import com.reactnativecommunity.webviewv2.events.LoadingFinishEvent;
import com.reactnativecommunity.webviewv2.events.LoadingStartEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view of the fork bridge (RNCWebView): a platform WebView that loads the page its source
 * names, runs the injected script when a page finishes, and tells JS of the load start, finish and
 * error and of the page's messages (window.ReactNativeWebView.postMessage).
 */
public class RNCWebViewManager extends SimpleViewManager<RNCWebViewManager.RNCWebView> {
    public static final String REACT_CLASS = "RNCWebView";

    /** Gives the user agent the web views send, from their default one (set at start-up). */
    public interface UserAgentProvider {
        String getUserAgent(String defaultUserAgent);
    }

    private static UserAgentProvider mUserAgentProvider;

    /** Whether new web views take the provider's user agent. */
    public static boolean isUseCustomUserAgent = false;

    public static void setmUserAgentProvider(UserAgentProvider provider) {
        mUserAgentProvider = provider;
    }
    /** The name the page posts its messages through. */
    protected static final String JAVASCRIPT_INTERFACE = "ReactNativeWebView";
    /** The JS module that receives messages sent directly through the catalyst instance. */
    protected static final String JS_MODULE_NAME = "WebViewMessageHandler";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RNCWebView createViewInstance(ThemedReactContext reactContext) {
        RNCWebView webView = new RNCWebView(reactContext);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        UserAgentProvider provider = mUserAgentProvider;
        if (isUseCustomUserAgent && provider != null) {
            settings.setUserAgentString(provider.getUserAgent(settings.getUserAgentString()));
        }
        WebViewMapFactory client = new WebViewMapFactory();
        webView.setWebViewClient(client);
        webView.dataFactory = client;
        return webView;
    }

    /**
     * A source with "uri" loads that address (with its "headers"); one with "html" loads the text
     * against its "baseUrl".
     */
    @ReactProp(name = "source")
    public void setSource(RNCWebView view, ReadableMap source) {
        if (source == null) {
            return;
        }
        if (source.hasKey("html")) {
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : "";
            view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
            return;
        }
        if (source.hasKey("uri")) {
            String url = source.getString("uri");
            // The same address is not loaded again.
            if (url == null || url.equals(view.getUrl())) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            if (source.hasKey("headers")) {
                ReadableMap headerMap = source.getMap("headers");
                ReadableMapKeySetIterator iterator = headerMap.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    headers.put(key, headerMap.getString(key));
                }
            }
            view.loadUrl(url, headers);
        }
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(RNCWebView view, String injectedJavaScript) {
        view.injectedJS = injectedJavaScript;
    }

    @ReactProp(name = "javaScriptEnabled")
    public void setJavaScriptEnabled(RNCWebView view, boolean enabled) {
        view.getSettings().setJavaScriptEnabled(enabled);
    }

    @ReactProp(name = "userAgent")
    public void setUserAgent(RNCWebView view, String userAgent) {
        if (userAgent != null) {
            view.getSettings().setUserAgentString(userAgent);
        }
    }

    @ReactProp(name = "messagingEnabled")
    public void setMessagingEnabled(RNCWebView view, boolean enabled) {
        view.setMessagingEnabled(enabled);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("topLoadingStart", registration("onLoadingStart"));
        constants.put("topLoadingFinish", registration("onLoadingFinish"));
        constants.put("topLoadingError", registration("onLoadingError"));
        constants.put("topMessage", registration("onMessage"));
        return constants;
    }

    private static Map<String, Object> registration(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("registrationName", name);
        return map;
    }

    @Override
    public void onDropViewInstance(RNCWebView view) {
        super.onDropViewInstance(view);
        view.setWebViewClient(null);
        view.dataFactory = null;
        view.destroy();
    }

    /** Sends the event through the event dispatcher of the web view's React context. */
    public static void dispatchEvent(WebView webView, Event event) {
        ReactContext reactContext = (ReactContext) webView.getContext();
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, webView.getId());
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(event);
        }
    }

    /**
     * The web view's client: it reports the load start, finish and error, runs the injected script
     * when a page finishes, and builds the payload of each event.
     */
    public static class WebViewMapFactory extends WebViewClient {
        private boolean lastLoadFailed = false;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            lastLoadFailed = false;
            dispatchEvent(webView, new LoadingStartEvent(create(webView, url), webView.getId()));
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A failed load has already been reported as an error.
            if (!lastLoadFailed) {
                ((RNCWebView) webView).callInjectedJavaScript();
                WritableMap event = create(webView, url);
                event.putBoolean("loading", false);
                dispatchEvent(webView, new LoadingFinishEvent(event, webView.getId()));
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Only the page itself failing ends its load; a failed sub-resource does not.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            lastLoadFailed = true;
            WritableMap event = create(webView, request != null ? request.getUrl().toString() : webView.getUrl());
            event.putDouble("code", error.getErrorCode());
            event.putString("description", String.valueOf(error.getDescription()));
            dispatchEvent(webView, new LoadingErrorEvent(event, webView.getId()));
        }

        /** The payload every web view event carries: the view, its page and its history state. */
        public WritableMap create(WebView webView, String url) {
            WritableMap event = Arguments.createMap();
            event.putDouble("target", webView.getId());
            event.putString("url", url);
            event.putBoolean("loading", !lastLoadFailed && webView.getProgress() != 100);
            event.putString("title", webView.getTitle());
            event.putBoolean("canGoBack", webView.canGoBack());
            event.putBoolean("canGoForward", webView.canGoForward());
            return event;
        }
    }

    /**
     * The web view: with messaging on, the page's postMessage reaches JS as onMessage, sent directly
     * through the catalyst instance when there is one and as a message event otherwise.
     */
    public static class RNCWebView extends WebView {
        public WebViewMapFactory dataFactory;
        /** The catalyst instance direct messages go through; null sends them as view events. */
        public CatalystInstance messageListener;
        protected String injectedJS;
        protected boolean messagingEnabled = false;

        public RNCWebView(ThemedReactContext reactContext) {
            super(reactContext);
        }

        public void setMessagingEnabled(boolean enabled) {
            if (messagingEnabled == enabled) {
                return;
            }
            messagingEnabled = enabled;
            if (enabled) {
                addJavascriptInterface(new RNCWebViewBridge(this), JAVASCRIPT_INTERFACE);
                ReactContext reactContext = (ReactContext) getContext();
                messageListener = reactContext.hasActiveCatalystInstance() ? reactContext.getCatalystInstance() : null;
            } else {
                removeJavascriptInterface(JAVASCRIPT_INTERFACE);
                messageListener = null;
            }
        }

        public void callInjectedJavaScript() {
            if (getSettings().getJavaScriptEnabled() && !TextUtils.isEmpty(injectedJS)) {
                evaluateJavascript("(function() {\n" + injectedJS + ";\n})();", null);
            }
        }

        /** A message from the page, handed to JS on the view's thread. */
        public void onMessage(String message) {
            post(new MessageDispatchTask(this, this, message, this));
        }

        /** Calls the JS message handler's method with the event as its native event. */
        public void emit(String method, WritableMap data) {
            WritableMap event = Arguments.createMap();
            event.putMap("nativeEvent", data);
            NativeArray params = new NativeArray();
            params.pushMap(event);
            messageListener.callFunction(JS_MODULE_NAME, method, params);
        }
    }

    /** What the page sees as window.ReactNativeWebView. */
    protected static class RNCWebViewBridge {
        private final RNCWebView webView;

        RNCWebViewBridge(RNCWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void postMessage(String message) {
            webView.onMessage(message);
        }
    }
}

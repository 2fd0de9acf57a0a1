package com.dalveren.app.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.data.store.ShareConfigStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.logs.BridgeMessageLogger;
import com.dalveren.app.web.WebPageData;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.bridge.WebBridge;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.dalveren.web.sdk.bridge.internal.BridgeJson;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;
import com.dalveren.web.sdk.util.ThreadUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import java.lang.ref.WeakReference;

/**
 * The page view of the web container screens (the old web bridge's host): a WebView inside
 * pull-to-refresh with an error view over it. The bridge modules hold it as their webViewHost and
 * answer the page's requests through it; WebViewComponent.injectWebViewActivity fills its fields.
 */
public class WebViewActivity extends FrameLayout {

    // Set by WebViewComponent.injectWebViewActivity (and by HomeComponent for the activity).
    public Activity activity;
    public Activity loadingDialogController;
    public WebViewState mState;
    public com.dalveren.app.util.Navigator mNavigator;
    public Attachable mFileUtil;
    public ActionBar mActionBar;
    public LoadingController mSplitInstallManager;
    public UserInfo mUserInfo;
    public ShareConfigStore mShareConfigStore;
    public UserSession mUserSession;
    public LoginStoreHolder mLoginStoreHolder;
    public AlertBar mCommonUtils;
    public DataStoreHolder mDataStoreHolder;
    public WebBridge mSimpleWebBridge;
    public PermissionHandler permissionHandler;
    public com.dalveren.navigator.Navigator navigator;

    /**
     * The WebView the page runs in.
     */
    public WebView contentView;
    public SwipeRefreshLayout refreshLayout;
    public WebPageErrorView errorView;
    /**
     * The activity the loading indicator is shown over.
     */
    public Activity loadingTag;

    /**
     * Set when the view is hosted by a dynamic-UI web component (DuWebView).
     */
    public boolean isDUWebView;

    /**
     * Set when the page opens a popup that leaves it visible underneath (navigation with animation
     * type 3).
     */
    public boolean hasTransparentPopup;

    /**
     * The page this view shows.
     */
    public WebPageModel model;
    /**
     * The address that last started loading (other than about:blank).
     */
    public String pageUrl;

    /**
     * Sends responses and events to the page through its WebViewJavascriptBridge.
     */
    public final WebEventEmitter emitter = new WebEventEmitter();

    /**
     * Whether the bridge modules' listeners are on the UI bus, and whether a detach took them off.
     */
    private boolean moduleListenersRegistered;
    private boolean moduleListenersSuspended;

    public WebViewActivity(Context context) {
        this(context, null);
    }

    public WebViewActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.loadingTag = (Activity) context;
        }
    }

    /**
     * Builds the views: pull-to-refresh around the WebView, and the error view over them (hidden
     * until a load fails).
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        refreshLayout = new SwipeRefreshLayout(context);
        contentView = new WebView(context);
        WebSettings settings = contentView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        contentView.setWebViewClient(new PageClient());
        refreshLayout.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                contentView.reload();
            }
        });
        addView(refreshLayout, new FrameLayout.LayoutParams(-1, -1));

        errorView = new WebPageErrorView(context, null);
        errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    updatePage(model);
                }
            }
        });
        errorView.setVisibility(View.GONE);
        addView(errorView, new FrameLayout.LayoutParams(-1, -1));

        emitter.view = new WeakReference<>(contentView);
        if (mSimpleWebBridge != null) {
            mSimpleWebBridge.attachWebView(contentView);
            // The old bridge's modules answer the page through this view (their webViewHost); they hear its calls on
            // the UI bus, under their bridge names.
            for (Object module : mSimpleWebBridge.modules) {
                ((com.dalveren.app.web.bridge.BridgeModule) module).webViewHost = this;
                EventBus.register(((com.dalveren.app.web.bridge.BridgeModule) module).getBridgeName(),
                        ((com.dalveren.app.web.bridge.BridgeModule) module).eventListener, EventBus.BusType.UI_BUS);
            }
            moduleListenersRegistered = true;
            contentView.addJavascriptInterface(new PageMessages(), com.dalveren.web.sdk.bridge.internal.WebBridge.INTERFACE_NAME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (moduleListenersSuspended && mSimpleWebBridge != null) {
            setModuleListeners(true);
            moduleListenersRegistered = true;
            moduleListenersSuspended = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (moduleListenersRegistered && mSimpleWebBridge != null) {
            setModuleListeners(false);
            moduleListenersRegistered = false;
            moduleListenersSuspended = true;
        }
        super.onDetachedFromWindow();
    }

    private void setModuleListeners(boolean register) {
        for (Object module : mSimpleWebBridge.modules) {
            com.dalveren.app.web.bridge.BridgeModule m = (com.dalveren.app.web.bridge.BridgeModule) module;
            if (register) {
                EventBus.register(m.getBridgeName(), m.eventListener, EventBus.BusType.UI_BUS);
            } else {
                EventBus.unregister(m.getBridgeName(), m.eventListener, EventBus.BusType.UI_BUS);
            }
        }
    }

    /**
     * The page's end of the bridge: each message it posts is handled on the main thread.
     */
    public final class PageMessages {
        @JavascriptInterface
        public void postMessage(final String json) {
            BridgeMessageLogger.sendWbrq(json);
            ThreadUtils.MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    receive(BridgeJson.fromJson(json, BridgeMessage.class));
                }
            });
        }
    }

    /**
     * A call of a web SDK module goes to the bridge; any other is posted on the UI bus as this view's WebPageData,
     * its data read into the call's message class (WebRegister.messageClasses), for the old module of that name.
     */
    public void receive(BridgeMessage message) {
        if (message == null || message.getHandlerName() == null) {
            return;
        }
        if (mSimpleWebBridge.handlers.containsKey(message.getHandlerName())) {
            mSimpleWebBridge.dispatchMessage(message);
            return;
        }
        WebPageData request = new WebPageData();
        request.webViewId = String.valueOf(hashCode());
        request.callbackId = message.getCallbackId();
        Class<?> type = WebRegister.messageClasses.get(message.getHandlerName());
        request.data = type == null ? null : BridgeJson.fromJson(message.getData(), type);
        EventBusUtil.sendEvent(message.getHandlerName(), request);
    }

    /**
     * Shows the model's page, with the loading indicator up until it has loaded.
     */
    public void updatePage(WebPageModel model) {
        this.model = model;
        String url = model.getUrl();
        if (TextUtils.isEmpty(url) || contentView == null) {
            return;
        }
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (loadingTag != null) {
            LoadingHelper.showLoading(0, loadingTag);
        }
        contentView.loadUrl(url);
    }

    public String getCurrentUrl() {
        return contentView != null && contentView.getUrl() != null ? contentView.getUrl() : pageUrl;
    }

    /**
     * Runs the task on the main thread, with the view.
     */
    public void scheduleTask(Runnable task) {
        post(task);
    }

    /**
     * Answers the page's request callbackId with the data.
     */
    public void sendResponse(JsonObject data, String callbackId) {
        emitter.respond(data, callbackId);
    }

    /**
     * Answers the page's request callbackId with the result (a menu button tapped, ...).
     */
    public void sendToWeb(JsonObject result, String callbackId) {
        emitter.respond(result, callbackId);
    }

    /**
     * Hands the page the data that the screen it opened returned when it was popped.
     */
    public void sendPopData(String popData) {
        JsonElement data = TextUtils.isEmpty(popData) ? new JsonObject() : JsonParser.parseString(popData);
        emitter.send(BridgeMessage.forEvent("viewWillReappear", data));
    }

    public void setHasTransparentPopup(boolean hasTransparentPopup) {
        this.hasTransparentPopup = hasTransparentPopup;
    }

    /**
     * Carries the page to the task (ObjectSwitchRunnable) that shows it again and clears its
     * loading and refresh state once it has loaded.
     */
    public static class PageLoadCallback {
        public final WebViewActivity activity;

        public PageLoadCallback(WebViewActivity activity) {
            this.activity = activity;
        }
    }

    final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!"about:blank".equals(url)) {
                pageUrl = url;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingTag != null) {
                LoadingHelper.removeLoading(loadingTag);
            }
            refreshLayout.setRefreshing(false);
        }

        /**
         * A failed main page shows the error view; its retry loads the model again.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            if (loadingTag != null) {
                LoadingHelper.removeLoading(loadingTag);
            }
            refreshLayout.setRefreshing(false);
            view.setVisibility(View.GONE);
            errorView.updateErrorState();
            errorView.setVisibility(View.VISIBLE);
        }
    }
}

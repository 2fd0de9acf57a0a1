package com.dalveren.app.web2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.ui.webview.WebPageErrorView;
import com.dalveren.app.ui.webview.WebViewComponent;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.web2.addon.OrientationAddon;
import com.dalveren.app.web2.addon.ScrollChangeListener;
import com.dalveren.app.web2.addon.SwipeToRefreshAddon;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.web.sdk.bridge.internal.WebBridge;
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest;
import com.ixbevo.basesdk.loading.LoadingHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The page of WebPageActivity: a WebView inside pull-to-refresh, with an error view that offers a
 * retry. Pickers and selectors opened by the page's addons are kept in dialogs, and the one on
 * screen in currentDialog, so only one opens at a time.
 */
public class WebPageContainer extends FrameLayout {

    /**
     * Told when the page is shown or hidden (WebPageStateHandler calls it).
     */
    public interface StateListener {
        void onShow();

        void onHide();
    }

    // Set by WebViewComponent.injectWeb2.
    public Activity mActivity;
    public WebPageStateHandler mWebPageStateHandler;
    public Attachable fileUtil;
    public UserInfo mUserInfo;

    public final Activity hostActivity;
    public final WebBridge webBridge;

    public WebView instance;
    /**
     * Holds the WebView, so it can be taken out and put back (WebPageStateHandler).
     */
    public FrameLayout webViewContainer;
    public WebPageErrorView errorView;
    public SwipeToRefreshAddon pullToRefresh;
    /**
     * The activity the loading indicator is shown over.
     */
    public Activity loadingAnchor;

    /**
     * The page this view shows.
     */
    public WebPageModel appUser;
    /**
     * The address that last started loading.
     */
    public String pageUrl;
    /**
     * The address whose load failed; the retry loads it again.
     */
    public String failedUrl;
    /**
     * A script run once, when the next page has finished loading.
     */
    public String lastPageJs;

    public Dialog currentDialog;
    public final ArrayList<Dialog> dialogs = new ArrayList<>();

    /**
     * Whether pull-to-refresh may reload the page (the page's configurePage can turn it off).
     */
    public boolean refreshEnabled = true;

    /**
     * The config the page last sent with configurePage.
     */
    public ConfigurePageRequest.ConfigMessage configMessage;
    public final OrientationAddon orientation = new OrientationAddon();
    /**
     * Passes the page's config on to the addons that apply it.
     */
    public final Events events = new Events();

    public final class Events {
        public void onConfigChanged(ConfigurePageRequest.ConfigMessage config) {
            orientation.configurePage(config);
        }
    }

    /**
     * Set when the page opens a popup that leaves it visible underneath (a transparent popup).
     */
    public boolean hasTransparentPopup;

    public void setHasTransparentPopup(boolean hasTransparentPopup) {
        this.hasTransparentPopup = hasTransparentPopup;
    }

    public boolean detachWhenHidden;
    public boolean skipDetach;
    public boolean detachPending;
    public boolean webViewDetached;

    /**
     * Takes the WebView out of its container, unless the detach was called off in between.
     */
    public final Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            if (!detachPending || webViewDetached) {
                return;
            }
            detachPending = false;
            webViewContainer.removeView(instance);
            webViewDetached = true;
        }
    };

    /**
     * Passes show and hide on to the bridge, so the page hears that it was resumed or paused.
     */
    public StateListener stateListener = new StateListener() {
        @Override
        public void onShow() {
            webBridge.onResume();
        }

        @Override
        public void onHide() {
            webBridge.onPause();
        }
    };

    public WebPageContainer(Activity activity, WebBridge webBridge) {
        super(activity);
        this.hostActivity = activity;
        this.loadingAnchor = activity;
        this.webBridge = webBridge;
    }

    /**
     * Builds the views: pull-to-refresh around the WebView's container, and the error view over
     * them (hidden until a load fails).
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        SwipeRefreshLayout swipeLayout = new SwipeRefreshLayout(context);
        webViewContainer = new FrameLayout(context);
        instance = new WebView(context);
        WebSettings settings = instance.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        instance.setWebViewClient(new PageClient());
        webViewContainer.addView(instance, new FrameLayout.LayoutParams(-1, -1));
        swipeLayout.addView(webViewContainer, new FrameLayout.LayoutParams(-1, -1));
        addView(swipeLayout, new FrameLayout.LayoutParams(-1, -1));

        errorView = new WebPageErrorView(context, null);
        errorView.setOnRetryClickListener(new RetryClickListener(this));
        errorView.setVisibility(View.GONE);
        addView(errorView, new FrameLayout.LayoutParams(-1, -1));

        pullToRefresh = new SwipeToRefreshAddon(swipeLayout);
        pullToRefresh.b = this;
        orientation.b = this;
        swipeLayout.setOnRefreshListener(pullToRefresh);
        instance.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(pullToRefresh, this));

        webBridge.attachWebView(instance);
        // The host's component fills the injected fields; the state handler then presents this
        // page, attached to the screen, which shows it on resume and hides it on pause.
        if (hostActivity instanceof Supplier) {
            Object component = ((Supplier<?>) hostActivity).get();
            if (component instanceof WebViewComponent) {
                ((WebViewComponent) component).injectWeb2(this);
                mWebPageStateHandler.update(this);
                fileUtil.attach(mWebPageStateHandler);
            }
        }
    }

    /**
     * Loads the model's page, with the loading indicator up until it has loaded.
     */
    public void bindModel(WebPageModel model) {
        appUser = model;
        String url = model.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadingHelper.showLoading(0, loadingAnchor);
        instance.loadUrl(url);
    }

    public void setLastPageJs(String lastPageJs) {
        this.lastPageJs = lastPageJs;
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    public void setShouldEnableReload(boolean enabled) {
        refreshEnabled = enabled;
        pullToRefresh.refreshLayout.setEnabled(enabled && pullToRefresh.atTop);
    }

    /**
     * Pull-to-refresh: reloads the page; the spinner stops when it has loaded.
     */
    public void onRefresh() {
        if (!refreshEnabled) {
            pullToRefresh.refreshLayout.setRefreshing(false);
            return;
        }
        instance.reload();
    }

    /**
     * The view the page scrolls in.
     */
    public View getView() {
        return instance;
    }

    public Activity getActivity() {
        return hostActivity;
    }

    public String getCurrentUrl() {
        return instance != null ? instance.getUrl() : pageUrl;
    }

    /**
     * Answers a picker or selector: calls the page's callback with the value as a string.
     */
    public void sendResult(String callbackId, String result) {
        if (TextUtils.isEmpty(callbackId) || instance == null) {
            return;
        }
        instance.evaluateJavascript(callbackId + "(" + JSONObject.quote(result) + ")", null);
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
            LoadingHelper.removeLoading(loadingAnchor);
            pullToRefresh.refreshLayout.setRefreshing(false);
            if (!TextUtils.isEmpty(lastPageJs) && !"about:blank".equals(url)) {
                String script = lastPageJs;
                lastPageJs = null;
                view.evaluateJavascript(script, null);
            }
        }

        /**
         * A failed main page shows the error view; the WebView goes to about:blank, and the retry
         * loads failedUrl again.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            failedUrl = request.getUrl().toString();
            LoadingHelper.removeLoading(loadingAnchor);
            pullToRefresh.refreshLayout.setRefreshing(false);
            view.loadUrl("about:blank");
            view.setVisibility(View.GONE);
            errorView.updateErrorState();
            errorView.setVisibility(View.VISIBLE);
        }
    }
}

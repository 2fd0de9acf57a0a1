/*
 * Shows a web page inside an activity. onPageCreated attaches a whitelist access policy to the
 * bridge options, builds a WebBridge and wraps it in a WebPageContainer bound to the url; if
 * anything throws, it shows an empty view and an error dialog instead. Activity results,
 * permission results, back presses and lifecycle events are forwarded to the bridge, the lifecycle
 * handler and the addons. The url survives recreation through the saved instance state, and
 * configurePage messages from the page update the container's config and the action bar.
 */
package com.dalveren.app.web2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.addon.filepicker.FilePickerAddon;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.viewmodel.WebPageModel;
import com.dalveren.app.tracking.autotrack.UrlQueryTracker;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.ui.home.handler.ActivityLifecycleHandler;
import com.dalveren.app.ui.webview.WebViewComponent;
import com.dalveren.app.util.HasComponent;
import com.dalveren.app.util.activity.MainThreadTaskQueue;
import com.dalveren.app.web.UrlWhiteList;
import com.dalveren.autotracker.interfaces.AutoTrackerInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.web.sdk.bridge.internal.BridgeHandler;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;
import com.dalveren.web.sdk.bridge.internal.WebBridge;
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public class WebPageActivity extends BaseActivity implements HasComponent {

    public String title;
    public String url;
    /**
     * Script handed to the page container once in onPageCreated and then cleared.
     */
    public String lastPageJs;
    /**
     * Null until onPageCreated succeeds; the access policy, setWebPageConfig and onDestroy all
     * check for that.
     */
    public WebPageContainer pageView;
    public WebBridge.Options bridgeOptions;
    public WebBridge webBridge;
    public WebViewComponent presenter;
    public boolean useExitAnimation;
    public UrlQueryTracker autoTracker;
    public ActivityLifecycleHandler lifecycleHandler = new ActivityLifecycleHandler();
    /**
     * Tasks queued here run on the next onResume.
     */
    public MainThreadTaskQueue mainThreadTaskQueue = new MainThreadTaskQueue();
    public PageTrackingProvider pageTracking = new PageTrackingProvider();
    public final UrlAccessPolicy urlAccessPolicy = new UrlAccessPolicy();
    public FilePickerAddon filePicker;

    /**
     * Bridge access check. It returns false when there is no container or WebView yet, or when the
     * check throws. Otherwise it returns whether the container's current pageUrl is on the
     * whitelist.
     */
    final class UrlAccessPolicy extends BridgeHandler {
        @Override
        public final boolean isUrlAccessible() {
            try {
                if (pageView == null || pageView.instance == null) {
                    return false;
                }
                boolean access = com.dalveren.app.web.UrlWhiteList.isUrlInWhiteList(pageView.pageUrl);
                AppLogger.info(com.dalveren.app.web.UrlWhiteList.LOG_TAG + " -- url = " + pageView.pageUrl + " access = " + access);
                return access;
            } catch (Exception e) {
                AppLogger.error(e);
                return false;
            }
        }
    }

    @Override
    public final boolean isNetworkRequired() {
        return false;
    }

    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        try {
            // The policy must be on the options before the bridge is built from them. If
            // bridgeOptions was never set, this throws and the catch path runs.
            bridgeOptions.accessPolicy = urlAccessPolicy;
            webBridge = new WebBridge(bridgeOptions);
            WebPageContainer view = new WebPageContainer(this, webBridge);
            view.onFinishInflate();
            view.bindModel(new WebPageModel(url));
            view.setLastPageJs(lastPageJs);
            // Cleared so the same script is not handed over again.
            lastPageJs = null;
            pageView = view;
            setPageView(view);
        } catch (Exception e) {
            // On any setup failure the error is reported as non-fatal, and a blank view replaces
            // the page so the activity still has content under the dialog.
            LuBanMgr.getNonFatalTracker().report(e);
            setPageView(new View(this));
            DialogHelper.showOkDialog(this, 0, R.string.sp_label_webview_error, 0, R.string.sp_label_ok, new ExitDialogListener());
        }
        // Runs even after a failed setup, so getAutoTracker still returns a tracker for the
        // requested url.
        autoTracker = new UrlQueryTracker(url);
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig actionBarConfig) {
        actionBarConfig.setType(1);
        actionBarConfig.style = 0;
        actionBarConfig.setTitle(title);
    }

    @Override
    public final void initPresenter(AppUserComponent appUserComponent) {
        presenter = new WebViewComponent(new ActivityModule(this), appUserComponent);
        // Injection into this activity happens here, before the presenter is exposed through
        // get().
        presenter.injectWeb2Fragment(this);
    }

    @Override
    public final boolean isActionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHandler.onActivityResult(this, requestCode, resultCode, data);
        webBridge.onActivityResult(this, requestCode, resultCode, data);
        SdkRegistry.modules.navigator.onActivityResult(this, resultCode, data);
        filePicker.delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        WebBridge webBridge = this.webBridge;
        boolean handled = false;
        // The back press goes to the page as a didTapBack event only when the page has subscribed
        // to it. In that case the activity does not go back by itself and leaves the decision to
        // the page.
        if (webBridge.subscribedEvents.contains("didTapBack")) {
            webBridge.messenger.send(BridgeMessage.forEvent("didTapBack", null));
            handled = true;
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        if (pageView != null) {
            // Dialogs opened by the container are dismissed before super.onDestroy, so none
            // outlive the activity window.
            if (!pageView.dialogs.isEmpty()) {
                for (Dialog dialog : pageView.dialogs) {
                    dialog.dismiss();
                }
            }
            pageView.dialogs.clear();
        }
        super.onDestroy();
        lifecycleHandler.onDestroy();
        this.webBridge.onDestroy();
    }

    @Override
    public final AutoTrackerInfo getAutoTracker() {
        return autoTracker;
    }

    @Override
    public final void onPause() {
        super.onPause();
        lifecycleHandler.onPause();

        // Only when the activity is finishing, so a pause caused by another activity keeps the
        // normal transition.
        if (isFinishing() && useExitAnimation) {
            overridePendingTransition(R.anim.not_move_ani, R.anim.slide_out_from_bottom_fast);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String _url = savedInstanceState.getString("url");
        // A missing or empty saved url keeps the url the activity already holds.
        if (!TextUtils.isEmpty(_url)) {
            url = _url;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHandler.onResume();
        mainThreadTaskQueue.runPendingTasks();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public final Object get() {
        return presenter;
    }

    final class PageTrackingProvider implements PageTrackingInfoProvider {
        @Override
        @NotNull
        public final PageTrackingInfo getPageTrackingInfo() {
            String url = WebPageActivity.this.getPageUrl();
            // The class name stands in as the page id when no url is set.
            if (url == null) {
                url = WebPageActivity.this.getClass().getSimpleName();
            }
            return new PageTrackingInfo(url, false);
        }
    }

    @Override
    public final PageTrackingInfoProvider getPageTracking() {
        return pageTracking;
    }

    @Override
    public final String getPageUrl() {
        return this.url;
    }

    /**
     * The page's configurePage config: kept on the page view, whose addons apply it (rotation,
     * pull-to-refresh).
     */
    public final void setWebPageConfig(ConfigurePageRequest.ConfigMessage config) {
        if (pageView == null) {
            return;
        }
        pageView.configMessage = config;
        // The config is stored on the container before its listeners are told, so a listener that
        // reads configMessage sees the new value.
        pageView.events.onConfigChanged(config);
    }

    /**
     * The page's configurePage navbar: shown as a type 1 action bar (with the back button) under
     * the navbar's title.
     */
    public final void setNavBarData(JsonElement navbar) {
        ActionBar actionBar = getActionBarOrNull();
        // Ignored when there is no action bar or the navbar is not a JSON object.
        if (actionBar == null || navbar == null || !navbar.isJsonObject()) {
            return;
        }
        JsonObject message = navbar.getAsJsonObject();
        ActionBar.ActionBarConfig config = new ActionBar.ActionBarConfig();
        config.setType(1);
        JsonElement navbarTitle = message.get("title");
        // Example: a navbar of {"title":"Help"} sets the title to Help. A missing or non-primitive
        // title, such as {"title":{}}, keeps the activity's own title.
        config.setTitle(navbarTitle != null && navbarTitle.isJsonPrimitive() ? navbarTitle.getAsString() : title);
        actionBar.update(config);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Only the bridge receives permission results, and super is not called here.
        webBridge.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}

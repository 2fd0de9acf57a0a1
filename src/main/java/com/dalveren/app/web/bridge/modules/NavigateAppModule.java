/*
 * Bridge module for app navigation requested by a page, and for results coming back from the
 * screens it opened. handleRequest reads the route and params, marks a transparent popup for
 * animation type 3, then navigates through navigationHelper. onActivityResult handles request
 * codes 1021 and 100. Results carrying a navigation path or pop option are left alone, the others
 * go to the app's result handler, and for 1021 the returned data is passed back to the page.
 */
package com.dalveren.app.web.bridge.modules;

import android.app.Activity;
import android.content.Intent;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebContainerActivity;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.util.NavigationHelper;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.protocol.NavigateAppRL;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.interfaces.ParamRoute;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.options.PopOption;

public final class NavigateAppModule extends BridgeModule {
    public NavigationHelper navigationHelper;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1021 || requestCode == 100) {
            try {
                // Reading the extras can throw; a failure is logged and handling goes on as if no
                // path or option was found.
                Object extras = data != null ? data.getParcelableExtra("NAVIGATION_PATH_INTENT_KEY") : null;
                Object animInfo = data != null ? data.getParcelableExtra("ANIMATION_INTENT_KEY") : null;
                if ((extras != null && extras instanceof NavigationPath) || (animInfo != null && animInfo instanceof PopOption)) {
                    return;
                }
            } catch (Throwable throwable) {
                AppLogger.d(throwable);
            }
            // Runs for both codes; only code 1021 goes on to notify the page.
            ShopeeApplication.getInstance().userComponent.activityResultHandler().handleResult(activity, resultCode, data);
            switch (requestCode) {
                case 1021: {
                    // The page is not notified when the activity is a ParamRoute or the result
                    // carries no intent.
                    if (activity instanceof ParamRoute || data == null) {
                        return;
                    }

                    // popData takes precedence over PUSH_DATA_KEY; with no host, the result is
                    // dropped.
                    String popData = data.getStringExtra("popData");
                    if (popData != null) {
                        WebViewActivity host = this.webViewHost;
                        if (host != null) {
                            host.sendPopData(popData);
                            return;
                        }
                        return;
                    }
                    WebViewActivity host = this.webViewHost;
                    if (host != null) {
                        // Without PUSH_DATA_KEY the page still gets a reply: the navigator's empty
                        // JSON.
                        String json = data.hasExtra("PUSH_DATA_KEY") ? data.getStringExtra("PUSH_DATA_KEY") : NavigatorJson.emptyJson;
                        host.sendPopData(json);
                    }

                    break;
                }
                default:
                    break;
            }

        }
    }

    @Override
    public void handleRequest(Object message) {
        Activity activity = this.activity;
        if (activity != null) {
            NavigateAppRL request = (NavigateAppRL) message;
            JsonObject params = request.getParams();
            // A missing or non-numeric "__anim__" throws inside the try and is ignored, so
            // navigation still happens, just without the popup flag.
            if (params != null && activity instanceof WebContainerActivity) {
                try {
                    // Animation type 3 asks for a transparent popup
                    if (params.get("__anim__").getAsInt() == 3) {
                        if (((WebContainerActivity) activity).contentView instanceof WebViewActivity) {
                            ((WebViewActivity) ((WebContainerActivity) activity).contentView).setHasTransparentPopup(true);
                        }

                    }
                } catch (Exception exception) {
                }
            }
            NavigationHelper navigator = this.navigationHelper;
            navigator.navigate(request.getAppRL(), params, false);
        }
    }

    @Override
    public String getBridgeName() {
        return "navigateAppRL";
    }

    @Override
    public void release() {
    }

    public NavigateAppModule(Activity activity) {
        super(activity);
        // Registered twice with the host: as a general module by the base constructor, then as the
        // navigation module.
        this.bridgeHost.bindNavigateModule(this);
    }
}

/*
 * Implements the SDK Navigator by turning a NavigationPath into one of four moves, tried in order:
 * a native activity class, a named web page, a React Native url, or a pop back to a path. navigate
 * and replace both go through navigateTo with PushOption(0), replace sending empty props. The web
 * and url branches warm up the user component and push through its navigator when a feature
 * toggle, or for urls an __orient__ flag, is on, and otherwise start an intent for a result.
 */
package com.dalveren.app.sdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.ui.navigator.OrientationConfig;
import com.dalveren.app.react.protocol.PushData;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.NavigationTracker;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.CommonWebPageMessage;
import com.dalveren.app.web.protocol.NavigateMessage;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.options.PopOption;
import com.dalveren.sdk.modules.ui.navigator.options.PushOption;

public final class NavigationRouter implements Navigator {

    /**
     * Used only for popTo and pop; every push fetches a navigator from the user component instead.
     */
    public com.dalveren.navigator.Navigator navigator;

    public NavigationRouter(com.dalveren.navigator.Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void navigate(Activity activity, NavigationPath path, JsonObject props) {
        navigateTo(activity, path, props, new PushOption(0));
    }

    @Override
    public final void replace(Activity activity, NavigationPath path) {
        navigateTo(activity, path, new JsonObject(), new PushOption(0));
    }

    public final void navigateTo(Activity activity, NavigationPath path, JsonObject props, PushOption option) {
        // A positive exitAnim works as a skip counter: it is decremented and nothing opens.
        // Example: exitAnim 2 becomes 1 and the call returns without navigating.
        if (option.exitAnim >= 1) {
            option.exitAnim = option.exitAnim - 1;
        } else if (path.activityClass != null) {
            Intent intent = androidx.browser.a_2.u(activity, path.activityClass, props);
            // Request code 1021 is shared with both web page branches below.
            activity.startActivityForResult(intent, 1021);
        } else if (!TextUtils.isEmpty(path.name)) {
            Gson gson = WebRegister.gson;
            // props are read as a NavigateMessage for navbar, tabs, page type and back-button
            // popup settings; config is kept as its JSON text, or null.
            com.dalveren.app.web.protocol.NavigateMessage navigateMessage = gson.fromJson(props, com.dalveren.app.web.protocol.NavigateMessage.class);
            String config = navigateMessage.getConfig() == null ? null : navigateMessage.getConfig().toString();
            ShopeeApplication.getInstance().userComponent.warmUp();
            com.dalveren.navigator.Navigator navigator = ShopeeApplication.getInstance().userComponent.getNavigator();
            // With the toggle on, those settings go into a CommonWebPageMessage pushed through the
            // navigator; with it off, they go onto a WebPageActivity intent.
            if (FeatureToggle2.getToggleValue("android_use_aa_navigator_phase_3", false)) {
                CommonWebPageMessage commonWebPageMessage = CommonWebPageMessage.with(0);
                commonWebPageMessage.setNavBar(navigateMessage.getNavbarStr());
                commonWebPageMessage.setConfig(config);
                commonWebPageMessage.setTabsStr(navigateMessage.getTabsStr());
                commonWebPageMessage.setTabRightButtonStr(navigateMessage.getTabRightButtonStr());
                commonWebPageMessage.setPageType(navigateMessage.getPageType());
                commonWebPageMessage.setPopUpForBackButtonStr(navigateMessage.getPopUpForBackButtonStr());
                com.dalveren.navigator.NavigationPath navPath = com.dalveren.navigator.NavigationPath.ofPath(path.name);
                JsonObject navProps = gson.toJsonTree(commonWebPageMessage).getAsJsonObject();
                JsonObject navProperties = new JsonObject();
                navigator.push(activity, navPath, navProps, new com.dalveren.navigator.options.PushOption(0, 0, 1021, navProperties, false));
            } else {
                WebPageActivity_.WebPageIntentBuilder webPageIntentBuilder = WebPageIntents.createWebPageIntent(activity, path.name);
                webPageIntentBuilder.navbar(navigateMessage.getNavbarStr());
                webPageIntentBuilder.config(config);
                webPageIntentBuilder.tabsStr(navigateMessage.getTabsStr());
                webPageIntentBuilder.tabRightButtonStr(navigateMessage.getTabRightButtonStr());
                int pageType = navigateMessage.getPageType();
                // pageType is written as a plain extra named "pageType" on the intent.
                webPageIntentBuilder.get().putExtra("pageType", pageType);
                webPageIntentBuilder.popUpForBackButtonStr(navigateMessage.getPopUpForBackButtonStr());
                webPageIntentBuilder.startForResult(1021);
            }
        } else if (!TextUtils.isEmpty(path.url)) {
            int n = 0;
            // enterType defaults to 0 when absent; a non-numeric value makes getAsInt throw.
            if (props.has("enterType")) {
                n = props.get("enterType").getAsInt();
            }
            // Without propsString the page gets the whole props object as JSON text; with it, that
            // string takes the place of props.
            String property = props.toString();
            if (props.has("propsString")) {
                property = props.get("propsString").getAsString();
            }
            ShopeeApplication.getInstance().userComponent.warmUp();
            com.dalveren.navigator.Navigator navigator = ShopeeApplication.getInstance().userComponent.getNavigator();
            // Either the toggle or an __orient__ flag sends the url through the navigator under an
            // "rn/" path; otherwise an intent is launched with request code 9281.
            if ((FeatureToggle2.getToggleValue("android_use_aa_navigator_phase_3", false)) || isReactNativeEnhancedEnabled(path.url, props)) {
                JsonObject navProps;
                try {
                    // Text that fails to parse as a JSON object falls back to empty props instead
                    // of aborting navigation.
                    navProps = WebRegister.gson.fromJson(property, JsonObject.class);
                } catch (Exception ex) {
                    navProps = new JsonObject();
                }
                String url = path.url;
                JsonObject navProperties = android.support.v4.media.session.JsonObjects.b("propsEvent", "");
                navProperties.addProperty("indicator", 0);
                JsonObject animation = new JsonObject();
                // Example: enterType 3 gives push flags 6; any other value, such as 1, gives 0.
                int flags = n == 3 ? 6 : 0;
                navigator.push(activity, com.dalveren.navigator.NavigationPath.ofPath("rn/" + url), navProps, new com.dalveren.navigator.options.PushOption(flags, 0, -1, navProperties, false));
                // The enter type is tracked only on this navigator path, not on the intent path.
                NavigationTracker.trackEnterType(n, activity);
            } else {
                Intent intent = NavigateHelper.createNavigationIntent(activity, path.url, new PushData(property), "", 0, n, false, OrientationConfig.DEFAULT, 0);
                UrlHelper.launchForResult(activity, intent, 9281, false);
            }
        } else if (!TextUtils.isEmpty(path.path)) {
            // Pops back to the named path through the constructor's navigator, carrying props
            // along.
            navigator.popTo(activity, props, com.dalveren.navigator.NavigationPath.ofPath(path.path));
        }
    }

    // Whether the route carries an "__orient__" flag, in the props or in the URL query
    private boolean isReactNativeEnhancedEnabled(String url, JsonObject props) {
        // Any throwable from the check yields false, so a url that fails to parse falls to the
        // intent path.
        try {
            return props.has("__orient__") || Uri.parse(url).getQueryParameter("__orient__") != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void popWithOption(Activity activity, JsonObject data, PopOption option) {
        // Pops through the navigator passed to the constructor, as popTo does above.
        navigator.pop(activity, data, new com.dalveren.navigator.options.PopOption(option.count));
    }

    @Override
    public final void onActivityResult(Activity activity, int i, Intent intent) {

    }
}

package com.dalveren.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.login.LoginIntents;
import com.dalveren.app.ui.auth2.signup2.SignUpActivity_;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.protocol.CommonWebPageMessage;
import com.dalveren.app.web.protocol.NavbarMessage;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.options.PushOption;
import com.google.gson.JsonObject;
import com.ixbevo.merge_common.ccms2.CcmsConfigReader;
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen-level navigator of one activity: opens web pages, the help center, the home, login
 * and sign-up screens, and app routes through the app navigator. A navigator got from
 * getInstance has no activity and starts its screens from the application context.
 */
public final class Navigator {

    /** Navigators without an activity, one per app language. */
    private static final Map<String, Navigator> instances = new HashMap<>();

    public final Activity activity;

    public final Context appContext;

    /** The app navigator that routes are pushed through. */
    public final com.dalveren.navigator.Navigator navigator;

    /** Web pages open through the app navigator as common web pages when this toggle is on. */
    public final boolean useCommonWebPage;

    /**
     * Whether a redirect's jump from this screen clears the back stack (AppRedirector then builds
     * the jump option with false); off unless the screen sets it.
     */
    public boolean clearStack;

    public Navigator(Activity activity) {
        this(activity, activity.getApplicationContext());
    }

    private Navigator(Activity activity, Context appContext) {
        this.activity = activity;
        this.appContext = appContext;
        this.navigator = ShopeeApplication.getInstance().userComponent.getNavigator();
        this.useCommonWebPage = FeatureToggle2.getToggleValue("android_use_aa_navigator_phase_3", false);
    }

    public static synchronized Navigator getInstance(String language) {
        Navigator instance = instances.get(language);
        if (instance == null) {
            instance = new Navigator(null, ShopeeApplication.getInstance().getApplicationContext());
            instances.put(language, instance);
        }
        return instance;
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    public void openUrl(String url) {
        if (useCommonWebPage && activity != null) {
            openCommonWebPage(url, CommonWebPageMessage.with(CommonWebPageMessage.TYPE_WEB_OLD), -1);
            return;
        }
        Intent intent = WebPageIntents.createWebPageIntent(context(), url).get();
        start(intent);
    }

    public void openHelpCenter() {
        openUrl(CcmsConfigReader.INSTANCE.getString("help_center_url", CcmsHelpUrls.helpCenterUrl));
    }

    /**
     * The help center explains why an account is banned or limited.
     */
    public void openLearnMore() {
        openHelpCenter();
    }

    /**
     * Opens the terms page that the phone login screen's terms link points at: the configured
     * terms url, else the help center.
     */
    public void performNavigation() {
        openUrl(CcmsConfigReader.INSTANCE.getString("terms_url", CcmsHelpUrls.helpCenterUrl));
    }

    /**
     * The phone login screen's terms link, under the name its click listener calls: performNavigation.
     */
    public void navigate() {
        performNavigation();
    }

    /**
     * Pushes the web page through the app navigator with the page settings of the message; the
     * request code comes back in onActivityResult, or none for -1.
     */
    public void openCommonWebPage(String url, CommonWebPageMessage message, int requestCode) {
        JsonObject props = WebRegister.GSON.toJsonTree(message).getAsJsonObject();
        navigator.push(activity, NavigationPath.ofPath(url), props,
                new PushOption(0, 0, requestCode, new JsonObject(), false));
    }

    public void openWebPage(String url, NavbarMessage navbarMessage) {
        CommonWebPageMessage message = CommonWebPageMessage.with(CommonWebPageMessage.TYPE_WEB_OLD);
        message.setNavBar(WebRegister.GSON.toJson(navbarMessage));
        openCommonWebPage(url, message, -1);
    }

    /**
     * Opens the route with the data as its params.
     */
    public void navigate(Object data, String path) {
        JsonObject params = data == null ? new JsonObject() : WebRegister.GSON.toJsonTree(data).getAsJsonObject();
        navigator.navigate(activity, params, NavigationPath.ofPath(path));
    }

    /**
     * Brings the home screen to the front on the tab, clearing the screens above it.
     */
    public void navigateToHome(String tabId) {
        Intent intent = new Intent(context(), HomeActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tabId", tabId);
        start(intent);
    }

    /**
     * Opens the home screen on the tab and the route above it.
     */
    public void navigateToRoute(String route, String tabId) {
        navigateToHome(tabId);
        navigator.navigate(activity, NavigationPath.ofPath(route));
    }

    public void navigateToLogin() {
        LoginIntents.newLoginIntent(context()).startForResult(-1);
    }

    /**
     * Opens phone sign-up with the phone number filled in; from tells the sign-up where it was
     * started from.
     */
    public void goSignUpPhone(String phone, int from) {
        Intent intent = new Intent(context(), SignUpActivity_.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        start(intent);
    }

    /**
     * Opens phone sign-up; fromSource tells the sign-up where it was started from. With
     * finishCurrent the screen that opened it closes once sign-up is started.
     */
    public void openSignUpPage(String fromSource, boolean finishCurrent) {
        Intent intent = new Intent(context(), SignUpActivity_.class);
        intent.putExtra("fromSource", fromSource);
        start(intent);
        if (finishCurrent && activity != null) {
            activity.finish();
        }
    }

    /**
     * Goes back from the current screen, as the back key does; an instance made without a screen
     * has nothing to go back from.
     */
    public void goBack() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private Context context() {
        return activity != null ? activity : appContext;
    }

    private void start(Intent intent) {
        if (activity != null) {
            activity.startActivityForResult(intent, -1);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}

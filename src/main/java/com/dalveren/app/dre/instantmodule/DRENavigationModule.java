/*
 * Exposes navigation calls to the script runtime as the DRENavigator instant module. Every
 * navigation entry point posts its work to the UI thread. The static run methods take the module
 * as a reference and act on the activity that is currently resumed. They return early when no
 * activity is resumed, and the link method resolves status 0 instead. The navigateHelper field is
 * shared state: a host sets it through setNavigateHelper and invalidate clears it. When it is
 * null, jump, navigateWeb and navigateAppRL build a temporary helper from the activity, while pop,
 * openExternalLink, navigateAppPath and pushRN skip their helper step.
 */
package com.dalveren.app.dre.instantmodule;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;

import androidx.camera.core.g1;
import androidx.camera.core.h1;

import com.renreren.login.v2.ui.activity.DispatchRunnable;
import com.renreren.login.v2.ui.activity.DispatchRunnable2;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.shopee.react.NavigateAppPathTask;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonSyntaxException;
import com.dalveren.addon.common.ResponseStatus;
import com.dalveren.addon.cookies.bridge.react.ModuleRunnable;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.modules.ui.navigator.NavigateHelperInjector;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.web.WebRegister;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DRENavigatorSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.PromiseResolver;
import com.dalveren.navigator.Navigator;
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@InstantModuleComponent("DRENavigator")
public final class DRENavigationModule extends DRENavigatorSpec {

    @NotNull
    private final Navigator mNavigator;
    private NavigateHelper navigateHelper;
    private IGetSessionId iGetSessionId;

    public DRENavigationModule(InstantModuleContext context) {
        super(context);
        // Resolved once at construction from the user component and kept for the module's
        // lifetime; it is only exposed through getMNavigator.
        this.mNavigator = ShopeeApplication.getInstance().userComponent.navigator();
    }

    /**
     * Reads the tracker's resumed activity on each call rather than caching it, so the result can
     * be null between pages; each run method and the pushRN lambda check for that first.
     */
    public final Activity getCurrentActivity() {
        return ShopeeApplication.getInstance()
            .userComponent
            .activityTracker()
            .resumedActivity;
    }

    /**
     * Clearing the helper does not stop the fallback paths, which build a fresh helper from the
     * resumed activity whenever the field is null.
     */
    @Override
    public synchronized void invalidate() {
        this.navigateHelper = null;
    }

    public static void runJump(DRENavigationModule reference, String string) {
        Activity activity = reference.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Falls back to a helper built from the current activity; the field itself is left unchanged
        NavigateHelper navigateHelper = reference.navigateHelper;
        // The injector constructor is tried first, so an activity implementing both
        // NavigateHelperInjector and ReactPageHost gets the injector-based helper.
        if (navigateHelper == null) {
            navigateHelper =
                activity instanceof NavigateHelperInjector ?
                    new NavigateHelper((NavigateHelperInjector) activity) : null;

            if (navigateHelper == null) {
                navigateHelper =
                    activity instanceof ReactPageHost ?
                        new NavigateHelper((ReactPageHost) activity) : null;
            }
        }

        // If the activity offers neither interface the jump is silently dropped.
        if (navigateHelper != null) {
            navigateHelper.jump(string);
        }
    }

    @Override
    public void jump(double id, String r) {
        // The numeric id argument is not passed on; only the module and the jump string go to the
        // UI-thread runnable.
        UiThreadUtil.runOnUiThread(new DispatchRunnable(10, this, r));
    }

    public static void runPop(DRENavigationModule reference, String string) {
        Activity activity = reference.getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            // Null or empty options become "{}" so pop always receives JSON object text.
            if (TextUtils.isEmpty(string)) {
                string = "{}";
            }

            // The stored helper only gates the call; pop itself is static and works from the
            // activity and options.
            if (reference.navigateHelper != null) {
                NavigateHelper.pop(activity, string);
            }
        } catch (Exception e) {
            AppLogger.d(e);
        }

    }
    @Override
    public void pop(double id, String options) {
        UiThreadUtil.runOnUiThread(new h1(4, this, options));
    }

    /**
     * Every handled path resolves the promise: status 0 for no activity, null input, no helper,
     * ActivityNotFoundException or a caught JsonSyntaxException.
     */
    public static void runOpenExternalLink(DREPromise dreRresolvePromise, DRENavigationModule reference, String string) {
        // A single resolver wraps the promise so every early return below resolves through it.
        PromiseResolver promiseResolver = new PromiseResolver(dreRresolvePromise);
        Activity activity = reference.getCurrentActivity();

        if (activity == null) {
            promiseResolver.resolve(new ResponseStatus(0));
            return;
        }
        if (string == null) {
            promiseResolver.resolve(new ResponseStatus(0));
            return;
        }
        try {
            // Malformed JSON throws JsonSyntaxException, handled below with status 0.
            OpenExternalLinkRequest obj = WebRegister.GSON.fromJson(string, OpenExternalLinkRequest.class);
            Integer responseCode = null;
            // Without a stored helper responseCode stays null. For example, a helper call
            // returning 1 resolves status 1, while a missing helper or a null return resolves
            // status 0.
            if (reference.navigateHelper != null) {
                responseCode = NavigateHelper.openExternalLink(obj, activity);
            }

            promiseResolver.resolve(new ResponseStatus(responseCode != null ? responseCode : 0));
        } catch (android.content.ActivityNotFoundException ex) {
            promiseResolver.resolve(new ResponseStatus(0));
        } catch (JsonSyntaxException ex) {
            promiseResolver.resolve(new ResponseStatus(0));
            AppLogger.d(ex);
        }
    }
    @Override
    public void openExternalLink(double id, String options, DREPromise dreRresolvePromise) {
        UiThreadUtil.runOnUiThread(new DispatchRunnable2(5, dreRresolvePromise, this, options));
    }

    public static void runNavigateAppRL(DRENavigationModule reference, String s, String options) {
        Activity activity = reference.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Uses the same helper fallback as runJump: the stored helper first, then injector, then
        // ReactPageHost.
        NavigateHelper navigateHelper = reference.navigateHelper;
        if (navigateHelper == null) {
            navigateHelper =
                activity instanceof NavigateHelperInjector ?
                    new NavigateHelper((NavigateHelperInjector) activity) : null;

            if (navigateHelper == null) {
                navigateHelper =
                    activity instanceof ReactPageHost ?
                        new NavigateHelper((ReactPageHost) activity) : null;
            }
        }

        // A null rl string is ignored even when a helper exists.
        if (s != null && navigateHelper != null) {
            navigateHelper.navigateAppPath(s, options);
        }
    }

    public static void runNavigateWeb(DRENavigationModule reference, String s) {
        Activity activity = reference.getCurrentActivity();
        if (activity == null) {
            return;
        }

        NavigateHelper navigateHelper = reference.navigateHelper;
        if (navigateHelper == null) {
            navigateHelper =
                activity instanceof NavigateHelperInjector ?
                    new NavigateHelper((NavigateHelperInjector) activity) : null;

            if (navigateHelper == null) {
                navigateHelper =
                    activity instanceof ReactPageHost ?
                        new NavigateHelper((ReactPageHost) activity) : null;
            }
        }

        if (navigateHelper != null) {
            // Unlike the app-path calls, the activity is passed along with the URL.
            navigateHelper.navigateWeb(activity, s);
        }
    }

    @Override
    public void navigateWeb(double id, String url) {
        UiThreadUtil.runOnUiThread(new g1(2, this, url));
    }

    public static void runNavigateAppPath(DRENavigationModule reference, String string, String options) {
        Activity activity = reference.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // No fallback helper here, so navigation needs a host-installed helper. The popSelf
        // handling below still runs without one.
        if (reference.navigateHelper != null) {
            reference.navigateHelper.navigateAppPath(string, options);
        }

        if (!TextUtils.isEmpty(options)) {
            JSONObject jsonObject = null;
            try {
                // A parse failure leaves jsonObject null, which skips popSelf entirely.
                jsonObject = new JSONObject(options);
            } catch (JSONException e) {
                AppLogger.d(e);
            }

            // "popSelf": 1 closes the current page after navigating
            if (jsonObject != null && jsonObject.has("popSelf")) {
                try {
                    // Only exactly 1 finishes the activity. {"popSelf":0} keeps the page, and a
                    // non-numeric value such as "abc" makes getInt throw, which is logged.
                    if (jsonObject.getInt("popSelf") == 1) {
                        activity.finish();
                    }
                } catch (org.json.JSONException e) {
                    AppLogger.d(e);
                }
            }
        }
    }
    @Override
    public void navigateAppPath(double id, String path, String options) {
        UiThreadUtil.runOnUiThread(new NavigateAppPathTask(3, this, path, options));
    }

    @Override
    public void navigateAppRL(double id, String rl, String options) {
        UiThreadUtil.runOnUiThread(new ModuleRunnable(1, this, rl, options));
    }

    @Override
    public void pushRN(double id, String string, String props, double id2, String extra) {
        UiThreadUtil.runOnUiThread(() -> {
            Activity activity = this.getCurrentActivity();
            if (activity == null) {
                return;
            }
            if (this.navigateHelper != null) {
                // id2 is truncated to int as the first push argument; the second is always 0.
                this.navigateHelper.push((int) id2, 0, activity, string, props, extra);
            }
        });
    }

    /**
     * Not read anywhere in this class; held only for callers that set and fetch it.
     */
    public final IGetSessionId getIGetSessionId() {
        return this.iGetSessionId;
    }

    public final void setIGetSessionId(IGetSessionId iGetSessionId) {
        this.iGetSessionId = iGetSessionId;
    }

    @NotNull
    public final Navigator getMNavigator() {
        return this.mNavigator;
    }


    public final NavigateHelper getNavigateHelper() {
        return this.navigateHelper;
    }

    /**
     * Installing a helper here enables pop, openExternalLink, navigateAppPath and pushRN, which
     * otherwise do nothing beyond their own bookkeeping.
     */
    public final void setNavigateHelper(NavigateHelper navigateHelper) {
        this.navigateHelper = navigateHelper;
    }
}

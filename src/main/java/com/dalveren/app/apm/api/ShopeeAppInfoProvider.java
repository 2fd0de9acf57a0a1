/*
 * Answers luban's questions about the host app: which activities count as home, React or base
 * screens, what the tracker session is, and what the A/B and CCMS state is. It also supplies hooks
 * for non-fatal and native crash reports, app restarts and Hermes heap queries. Many answers are
 * fixed: false, an empty string or null, for example for DRE and Feniks. Answers that depend on
 * the logged-in user read the user component at call time and fall back to empty or placeholder
 * strings when it is absent. Hermes calls catch any Throwable and log only verbosely, and only
 * when LLog is enabled.
 */
package com.dalveren.app.apm.api;

import android.app.Activity;

import com.facebook.hermes.instrumentation.HermesRuntimeInstrumentation;
import com.facebook.react.bridge.ReactContext;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.safemode.SafeModeManager;
import com.dalveren.app.safemode.domain.model.CrashType;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.ui.base.BaseActivity2;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.model.portal.PortalInfo;
import com.dalveren.luban.provider.AppInfoProviderExtra;
import com.dalveren.react.sdkv2.activity.ReactActivity;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.ixbevo.merge_common.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class ShopeeAppInfoProvider implements AppInfoProviderExtra {

    /**
     * isBaseActivity checks these classes with isInstance, so subclasses of either base activity
     * also match.
     */
    @NotNull
    public static final Set<Class<? extends Activity>> baseActivities = SetsKt.setOf(new Class[]{BaseActivity2.class,
            BaseActivity.class});

    @NotNull
    public final ShopeeApplication application;

    @Override
    public final  boolean isFeniks() {

        return false;
    }

    @Override
    public final  boolean delayApplicationInit() {
        return false;
    }

    @Override
    public final  boolean isHomeActivity(@NotNull Activity activity) {
        return activity instanceof HomeActivity;
    }

    @Override
    public final  boolean isDreActivity(@NotNull Activity activity) {
        return false;
    }

    @Override
    public final  boolean isReactActivity(@NotNull Activity activity) {
        // Three separate ReactActivity types count: the app's ReactActivity3, the sdkv2 one and
        // React Native's own.
        return activity instanceof ReactActivity3 || activity instanceof ReactActivity || activity instanceof com.facebook.react.ReactActivity;
    }


    @Override
    @NotNull
    public final String getDeSessionId() {
        return ShopeeTracker.getInstance().getSessionId();
    }

    @Override
    public final  void onReportNonFatalException(@NotNull Throwable throwable, String msg) {
        // A null or empty message becomes null before reporting, so the tracker never receives an
        // empty string.
        if (msg != null && msg.length() > 0) {
            AnalyticsUserTracker.INSTANCE.reportNonFatal(throwable, msg);
        }else {
            AnalyticsUserTracker.INSTANCE.reportNonFatal(throwable, null);
        }
    }

    @Override
    public final  void onNativeCrash(@NotNull String errClass, @NotNull String errMsg, List<PortalInfo.StacktraceElement> list) {
        AppLogger.b("onNativeCrash, errClass: " + errClass + ", errMsg: " + errMsg);
        Exception exception = new Exception(errMsg);
        StackTraceElement[] stackTrace = list != null ? list.stream().map((it) -> new StackTraceElement("", it.getMethod(), it.getFile(), 0)).collect(Collectors.toList()).toArray(new StackTraceElement[0]) : null;
        if (stackTrace != null) {
            exception.setStackTrace(stackTrace);
        }

        // The rebuilt exception is passed to SafeModeManager tagged NATIVE_CRASH.
        SafeModeManager.reportCrash(exception, CrashType.NATIVE_CRASH);
    }

    @Override
    public final boolean isAutoEnterLiveTab() {
        return false;
    }

    @Override
    public final void restartApp(boolean clearUserInfo, String module, String postran) {
        ShopeeApplication.restartToSplash(clearUserInfo, module, postran);
    }

    @Override
    @NotNull
    public final AppInfoProviderExtra.RenderEngineType getRenderEngineType() {
        return LuBanMgr.appUser != null ? AppInfoProviderExtra.RenderEngineType.DEFAULT : AppInfoProviderExtra.RenderEngineType.DEFAULT;
    }
    @Override
    public final String getDreBundleVersion(@NotNull Activity activity) {
        return "";
    }

    @Override
    @NotNull
    public final String getNativeHomepageBundleVersion() {
        return "";
    }

    @Override
    public final void forceDreHermesGC(@NotNull Activity activity) {}

    @Override
    public final void forceHermesGC(@NotNull ReactContext reactContext) {
        // The JavaScript context holder supplies the runtime handle that Hermes needs. Every
        // Throwable is caught, so a failed GC request does not propagate to the caller.
        try {HermesRuntimeInstrumentation.forceHermesGC(reactContext.getJavaScriptContextHolder().get());
        } catch (Throwable e) {
            if (LLog.enabled) {
                LLog.verbose("LuBanMgr", "forceHermesGC error");
            }
        }

    }

    @Override
    public final String getAbTestTrackInfo(@NotNull String key) {
        String trackInfo;
        // The user component is read fresh on each call. With no user, or no experiment manager,
        // the result is the empty string.
        AppUserComponent appUser = this.application.userComponent;
        if (appUser != null) {
            ExperimentManager experimentManager = appUser.getAppUtils();
            if (experimentManager != null) {
                trackInfo = experimentManager.getExperimentJson(key).toString();
                if (trackInfo != null) {
                    return trackInfo;
                }
            }
        }
        return "";
    }

    @Override
    public final Map<String, Long> getDreHermesHeapInfo(@NotNull Activity activity, boolean detailed) {
        return null;
    }

    @Override
    public final Map<String, Long> getHermesHeapInfo(@NotNull ReactContext reactContext, boolean detailed) {
        HashMap<String, Long> heapInfo;
        try {
            // On any failure the result is null rather than a partial map, so callers must handle
            // null.
            heapInfo = HermesRuntimeInstrumentation.getHeapInfo(reactContext.getJavaScriptContextHolder().get(), detailed);
        } catch (Throwable e) {
            if (LLog.enabled) {
                LLog.verbose("LuBanMgr", "getHermesHeapInfo error");
            }

            heapInfo = null;
        }

        return heapInfo;
    }

    @Override
    public final Executor getDreEngineExecutor(@NotNull Activity activity) {
        return null;
    }

    @Override
    public final boolean isBaseActivity(@NotNull Activity activity) {
        // Checks both base classes, returns true at the first match, and returns false if neither
        // matches.
        Iterator<Class<? extends Activity>> iterator = baseActivities.iterator();

        while(iterator.hasNext()) {
            Class<? extends Activity> it = iterator.next();
            if (it.isInstance(activity)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final String getCcmsModuleVerison() {
        // The CCMS module counts as initialised only when it was set up for the current user component
        boolean init = (CcmsConfigManager.appUser != null && CcmsConfigManager.appUser == (ShopeeApplication.getInstance() != null ? ShopeeApplication.getInstance().userComponent : null)) ? true : false;
        // There are three outcomes: "ccms not init" when the check above fails, the module info
        // list as a string on success, or "error" if reading the list throws.
        String version;
        if (!init) {
            AppLogger.b("CcmsModuleVersionCollec", "ccms module not init, skip!");
            version = "ccms not init";
        } else {
            try {
                // userComponent is read again from the global instance. If it has become null
                // since the check, the NullPointerException is caught below and "error" is
                // returned.
                version = String.valueOf(ShopeeApplication.getInstance().userComponent.getCcmsConfig().getModuleInfoList());
            } catch (Throwable e) {
                AppLogger.c("getCcmsModuleVersion, err: " + e.getMessage());

                version = "error";
            }
        }

        return version;
    }

    /**
     * The application is kept so getAbTestTrackInfo can read its userComponent.
     */
    public ShopeeAppInfoProvider(@NotNull ShopeeApplication application) {
        this.application = application;
    }

}

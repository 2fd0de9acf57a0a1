/*
 * Starts the rendering engine once per process, holds process-wide settings, and loads native JS
 * engine libraries on demand. init loads the native layout libraries, picks the bundle cache
 * directory and wires the config's adapters (assets, downloader, i18n, toggles, exception and
 * breadcrumb callbacks) into engine singletons inside a one-time block guarded by isInited. It
 * then registers the config, runs Tangram setup and adjusts fastjson defaults on every call.
 * release clears the flag so a later init repeats the one-time part. The debugger setters and
 * setJsEngine record the engine choice, while loadJSEngine picks a native library from the id it
 * is given.
 */
package com.dalveren.leego;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.ExceptionForwarder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.gaiax.dre.adapter.DeviceLaunchTracker;
import com.alibaba.gaiax.dre.adapter.FeatureProvider;
import com.alibaba.gaiax.dre.adapter.Translator;
import com.facebook.soloader.SoLoader;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.IDREFeatureToggleAdapter;
import com.dalveren.leego.adapter.i18n.I18nProvider;
import com.dalveren.leego.adapter.navigator.impl.ActivityStackManager;
import com.dalveren.leego.adapter.toggle.IToggleValueProvider;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.adapter.tracker.ITrackerAdapter;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.debug.plugin.IHermesDebugger;
import com.dalveren.leego.debug.plugin.IV8Debugger;
import com.dalveren.leego.dre.base.DREHelper;
import com.dalveren.leego.dre.base.bean.DREImpressionData;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.IFeatureToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.dre.base.trace.IFlameGraphsTrack;
import com.dalveren.leego.dre.base.trace.TrackPoint;
import com.dalveren.leego.dre.track.DRELaunchTrack;
import com.dalveren.leego.dre.vlayout.interfac.VLayoutExceptionReporter;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.network.NetInfoManager;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.DREAssetsConstants;
import com.dalveren.leego.packagemanager.DREHermesAdapter;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.RenderDelegate;
import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.render.v3.TangramInitHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.GXAnalyzeWrapper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DynamicRenderingEngineSDK {
    /**
     * Key for the default namespace, used to look up an exception callback when init itself fails
     * or the cache path cannot be resolved.
     */
    public static final String NAMESPACE_DEFAULT = "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    /**
     * Set by the first init from context.getApplicationContext(); both init and release cast it to
     * Application.
     */
    public static Context appContext;
    /**
     * Volatile so a write on one thread is seen by readers on others; set true only at the end of
     * an init that threw nothing, and reset by release.
     */
    public static volatile boolean isInited = false;
    /**
     * Set at most once by initHermesDebugger; later calls are ignored while a value is held.
     */
    private static IHermesDebugger hermesDebugger;
    private static IV8Debugger v8Debugger;

    /**
     * Resolved during the first init: the config's path if it is non-empty, otherwise the files
     * directory plus "/dynamic_rendering_engine".
     */
    public static String bundleCachePath;
    /**
     * Defaults to HERMES (4); changed by setJsEngine, including through initHermesDebugger.
     */
    public static int jsEngine = JsEngine.HERMES;
    /**
     * A ConcurrentHashMap, so threads can put and read impression data without extra locking.
     */
    public static ConcurrentHashMap<String, DREImpressionData> impressionEventMap =
            new ConcurrentHashMap<>();

    /**
     * Asks the pool for an existing engine, passing false as the second argument, and returns null
     * when there is none; synchronized on the class, so concurrent callers are serialized.
     */
    public static synchronized DREContext getDREContext(String namespace) {
        DREEngine dreEngine = DREEnginePool.INSTANCE.getExistingDREEngine(namespace, false);
        return dreEngine == null ? null : dreEngine.getDreContextManager().getDREContext();
    }

    /**
     * Same as the two-argument init, with no config supplied.
     */
    public static void init(Context context) {
        init(context, null);
    }

    // Reports an engine exception to the config's exception callback.
    public static void dispatchException(final DREConfig config, Exception exception) {
        try {
            // The context is always looked up under the "searchModule" namespace, not under the
            // config's namespace; if no engine exists there, key errors are not tracked.
            DREContext dreContext = DynamicRenderingEngineSDK.getDREContext("searchModule");
            if (exception instanceof DREVVException) {
                // Only a DREVVException flagged as a key error is tracked, and only when a context
                // exists to supply its page and asset.
                if (((DREVVException) exception).isKeyError() && dreContext != null) {
                    DRETrackerUtilsKt.trackKeyError(
                            ((DREVVException) exception).getErrorCode(),
                            exception.getMessage(),
                            dreContext.mPage,
                            dreContext.getDreAsset());
                }
            }
        } catch (Throwable throwable) {
            // Any failure while tracking is caught here, so the original exception below is still
            // delivered.
            ExceptionForwarder.l(throwable, config.getExceptionCallback());
        }

        // Runs whether or not tracking succeeded, so config and its exception callback must be
        // non-null.
        config.getExceptionCallback().onException(exception);
    }

    /**
     * Every anonymous adapter below captures config and reads the config's adapters at call time,
     * so adapters that are set or replaced after init are still used.
     */
    private static void initDREBase(final Context context, final DREConfig config) {
        DREHelper.INSTANCE.init(context);
        // Base-layer exceptions go through dispatchException so key errors are tracked, while
        // VLayout exceptions go straight to the callback.
        ExceptionReporter.INSTANCE.init(exception -> dispatchException(config, exception));
        VLayoutExceptionReporter.INSTANCE.init(
                exception -> config.getExceptionCallback().onException(exception));
        DRELogger.INSTANCE.init(
                (category, message) -> config.getBreadcrumbLogger().logInfo(category, message));
        DRERuntimeSwitch.INSTANCE.init(
                new IFeatureToggleManager() {

                    @Override
                    public boolean isFeatureOn(String featureId) {
                        IDREFeatureToggleAdapter featureToggleManager =
                                config.getFeatureToggleAdapter();
                        // With no adapter, every feature reads as off.
                        if (featureToggleManager == null) {
                            return false;
                        }
                        return featureToggleManager.isFeatureOn(featureId);
                    }

                    @Override
                    public String getConfig(String configId) {
                        IDREFeatureToggleAdapter featureToggleManager =
                                config.getFeatureToggleAdapter();
                        if (featureToggleManager == null) {
                            return null;
                        }
                        // Config values come from ccmsConfig; null is returned when there is no
                        // adapter.
                        return featureToggleManager.ccmsConfig(configId);
                    }
                });
        DRETrackRecord.INSTANCE.init(
                new IFlameGraphsTrack() {

                    @Override
                    public void start(@NonNull Activity activity, @NonNull TrackPoint trackPoint) {
                        // The tracker adapter is fetched on each call; with none, start and end do
                        // nothing and getTopActivity returns null.
                        ITrackerAdapter trackerAdapter = DREAdapter.getTrackerAdapter();
                        if (trackerAdapter != null) {
                            trackerAdapter.startFlameGraphsTrack(activity, trackPoint);
                        }
                    }

                    @Override
                    public void end(@NonNull Activity activity, @NonNull TrackPoint trackPoint) {
                        ITrackerAdapter trackerAdapter = DREAdapter.getTrackerAdapter();
                        if (trackerAdapter != null) {
                            trackerAdapter.endFlameGraphsTrack(activity, trackPoint);
                        }
                    }

                    @Override
                    public Activity getTopActivity() {
                        ITrackerAdapter trackerAdapter = DREAdapter.getTrackerAdapter();
                        if (trackerAdapter == null) {
                            return null;
                        }
                        return trackerAdapter.getTopActivity();
                    }
                });
    }

    /**
     * True only when ApplicationInfo is present and has the FLAG_DEBUGGABLE bit set, so a null
     * ApplicationInfo yields false; an exception is printed and setDebuggable is not called.
     */
    private static void parseAppDebuggable(Context context) {
        try {
            DebugUtil.setDebuggable(
                    context.getApplicationInfo() != null
                            && (context.getApplicationInfo().flags
                                            & ApplicationInfo.FLAG_DEBUGGABLE)
                                    != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the activity registration and the config manager state from the one-time setup, then
     * clears isInited so the next init redoes it.
     */
    public static void release() {
        ActivityStackManager.getInstance().unRegister((Application) appContext);
        DREConfigManager.release();
        isInited = false;
    }

    public static void init(Context context, DREConfig config) {
        System.currentTimeMillis();
        try {
            HMLog.i("DRESDKInit", "init: config=" + config);
            // The begin marker and the trace section are paired with the end calls in finally, so
            // they close even when init throws.
            DRELaunchTrack.INSTANCE.addTrackBegin("DRESDKInit", "");
            Trace.beginSection("DREInit");
            // The one-time block; it runs again only after release.
            if (!isInited) {
                appContext = context.getApplicationContext();
                DREConfigManager.INSTANCE.setAppContext(appContext);
                parseAppDebuggable(appContext);
                // Requires the application context to be an Application instance, or the cast
                // throws and the failure goes to the catch below.
                ActivityStackManager.getInstance().register((Application) appContext);

                // SoLoader.init must run before the SoLoader.loadLibrary calls that follow.
                loadYogaEngine();
                SoLoader.loadLibrary("yoga");
                SoLoader.loadLibrary("GXAnalyzeDREAndroid");
                // config is dereferenced here, so the first init needs a non-null config; a null
                // reaches the catch below as a NullPointerException.
                DREHermesAdapter.setHermesAdapter(config.getHermesAdapter());
                DREEnginePool.INSTANCE.registerAppLifecycle(appContext);
                // Example: a null or "" bundleCachePath falls through to the files directory's
                // canonical path plus "/dynamic_rendering_engine".
                if (config.bundleCachePath != null && !config.bundleCachePath.isEmpty()) {
                    bundleCachePath = config.bundleCachePath;
                } else {
                    try {
                        bundleCachePath =
                                context.getFilesDir().getCanonicalPath() + "/dynamic_rendering_engine";
                    } catch (IOException e) {
                        // If resolving the canonical path throws IOException, the absolute path is
                        // used instead, and the error goes to the default-namespace callback when
                        // one is registered.
                        bundleCachePath =
                                context.getFilesDir().getAbsolutePath()
                                        + "/dynamic_rendering_engine";
                        if (DREConfigManager.getException(NAMESPACE_DEFAULT) != null) {
                            DREConfigManager.getException(NAMESPACE_DEFAULT).onException(e);
                        }
                    }
                }
                // Published to the asset constants so package code reads the same directory chosen
                // above.
                DREAssetsConstants.INSTANCE.setBundleCachePath(bundleCachePath);
                DREAssetManager.INSTANCE.setDREAssetDataProvider(config.getAssetDataProvider());
                DREAssetManager.INSTANCE.setDREAssetDownloader(config.getAssetDownloader());
                // Reads the i18n provider on each call; with none, the hashKey is returned in
                // place of a translation.
                DeviceLaunchTracker.translator =
                        new Translator() {
                            @Override
                            public String translate(@NonNull String content, String hashKey) {
                                I18nProvider i18nProvider = config.getI18nProvider();
                                if (i18nProvider != null) {
                                    return i18nProvider.translate(content, hashKey);
                                }
                                return hashKey;
                            }
                        };
                NetInfoManager.INSTANCE.init(context);

                initDREBase(context, config);

                RenderDelegate.getRenderFactory().init(context, config);

                // Reads the toggle provider on each call; with none, A/B values are "" and feature
                // toggles are FALSE, matching the @NonNull return types.
                DeviceLaunchTracker.featureProvider =
                        new FeatureProvider() {

                            @NonNull
                            @Override
                            public String getValueOfABTest(@NonNull String name) {
                                IToggleValueProvider toggleValueProvider =
                                        config.getIToggleValueProvider();
                                if (toggleValueProvider != null) {
                                    return d1.C(
                                            toggleValueProvider.getValueOfABTest(name));
                                }
                                return "";
                            }

                            @NonNull
                            @Override
                            public Boolean getValueOfFeatureToggles(@NonNull String name) {
                                IToggleValueProvider toggleValueProvider =
                                        config.getIToggleValueProvider();
                                if (toggleValueProvider != null) {
                                    return toggleValueProvider.getValueOfFeatureToggles(name);
                                }
                                return Boolean.FALSE;
                            }
                        };
            }
            // Runs on every init, even when the one-time block was skipped, so each call adds its
            // config.
            DREConfigManager.addHummerConfig(config);
            if (config != null) {
                config.getNamespace();
            }
            // Tangram setup and the fastjson changes below repeat on every call; the bit
            // operations leave the same result each time.
            TangramInitHelper.INSTANCE.init(context);
            // Clears UseBigDecimal from the default parser features, so decimals in parsed JSON
            // are not turned into BigDecimal.
            JSON.DEFAULT_PARSER_FEATURE &= ~Feature.UseBigDecimal.getMask();
            // Makes serialization keep map entries whose value is null instead of dropping them.
            JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.WriteMapNullValue.getMask();
            // The expression analyzer is initialized on an IO pool thread; its exceptions are only
            // printed, never fail init, and isInited may be set before it finishes.
            ThreadManager.runOnIOPoolThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GXAnalyzeWrapper.Companion.getAnalyze().initGXAnalyze();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
            // Reached only when every step above completed without throwing.
            isInited = true;
        } catch (Throwable e) {
            e.getMessage();
            // Any Throwable, native load errors included, is tracked as key error 80002 with no
            // page or asset.
            DRETrackerUtilsKt.trackKeyError(
                    80002,
                    "init fail " + e.getMessage(),
                    null,
                    null);

            if (DREConfigManager.getException(NAMESPACE_DEFAULT) != null) {
                DREConfigManager.getException(NAMESPACE_DEFAULT)
                        .onException(new Exception(e));
            }
            // Rethrown only when debug mode is enabled; otherwise init returns normally, isInited
            // stays unchanged, and the finally block still runs.
            if (DREDebugUtil.INSTANCE.getEnable()) {
                throw e;
            }
        } finally {
            Trace.endSection();
            DRELaunchTrack.INSTANCE.addTrackEnd("DRESDKInit", "");
        }
    }

    private static void loadYogaEngine() {
        SoLoader.init(appContext, false);
    }

    /**
     * loadJSEngine returns true on every path that completes, so this result is never false.
     */
    public static boolean isSupport(Context context, int jsEngineId) {
        return loadJSEngine(context, jsEngineId);
    }

    public static boolean loadJSEngine(Context context, int jsEngineId) {
        // Dispatch by id: 1 loads the JSC library, 4 Hermes, 5 and 6 the NAPI library; every other
        // id, including QUICK_JS (2) and V8 (3), falls to the QuickJS branch.
        if (1 == jsEngineId) {
            // Load JSC
            ReLinker.loadLibrary(context, "hummer-jsc");
        } else if (4 == jsEngineId) {
            // Load Hermes
            if (DREEngine.isEnableNewHermes()) {
                // With the new Hermes, DREEngine.loadSo is tried first, and SoLoader or ReLinker is
                // used only when it returns false.
                if (!DREEngine.loadSo("hermes")) {
                    SoLoader.loadLibrary("hermes");
                }
                if (!DREEngine.loadSo("hummer-hermes_new")) {
                    ReLinker.loadLibrary(context, "hummer-hermes_new");
                }
            } else {
                // The older Hermes path always loads both libraries, starting with the base hermes
                // library.
                SoLoader.loadLibrary("hermes");
                ReLinker.loadLibrary(context, "hummer-hermes");
            }
        } else if (jsEngineId == JsEngine.NAPI_QJS || jsEngineId == JsEngine.NAPI_HERMES) {
            // Both NAPI ids choose the debugger build when a Hermes debugger has been registered,
            // so initHermesDebugger must be called before loading for it to take effect.
            if (getHermesDebugger() != null) {
                ReLinker.loadLibrary(context, "hummer-napi-debugger");
            } else {
                ReLinker.loadLibrary(context, "hummer-napi");
            }
        } else {
            // Load QuickJS
            ReLinker.loadLibrary(context, "hummer-qjs");
        }
        return true;
    }

    /**
     * 是否配置Hermes 调试环境
     *
     * @param hermesDebugger
     */
    public static void initHermesDebugger(IHermesDebugger hermesDebugger) {
        // Uses NAPI_HERMES (6) as the engine id.
        initHermesDebugger(hermesDebugger, JsEngine.NAPI_HERMES);
    }

    /**
     * 是否配置Hermes 调试环境
     *
     * @param hermesDebugger
     */
    public static void initHermesDebugger(IHermesDebugger hermesDebugger, int jsEngineId) {
        // Only the first registration counts: the engine id and the debugger are set together, so
        // a later call changes neither. A null argument sets the engine id but leaves the field
        // null, which lets a later call register again.
        if (DynamicRenderingEngineSDK.hermesDebugger == null) {
            setJsEngine(jsEngineId);
            DynamicRenderingEngineSDK.hermesDebugger = hermesDebugger;
        }
    }

    /**
     * 配置v8的调试环境
     *
     * @param v8Debugger
     */
    public static void initV8Debugger(IV8Debugger v8Debugger) {
        // Same first-value rule as the Hermes debugger, but the engine id is left untouched.
        if (DynamicRenderingEngineSDK.v8Debugger == null) {
            DynamicRenderingEngineSDK.v8Debugger = v8Debugger;
        }
    }

    /**
     * Accepts any int without checking it against JsEngine.
     */
    public static void setJsEngine(int jsEngine) {
        DynamicRenderingEngineSDK.jsEngine = jsEngine;
    }

    public static IHermesDebugger getHermesDebugger() {
        return hermesDebugger;
    }

    public static int getJsEngine() {
        return jsEngine;
    }
    // 获取加载的bundle信息，在dre engine 的pool去获取
    public static Map<String, DREBundleInfo> getLoadedBundleInfos() {
        // Reads the loaded bundle information straight from the engine pool.
        return DREEnginePool.INSTANCE.getLoadedBundleInfo();
    }

    public static IV8Debugger getV8Debugger() {
        return v8Debugger;
    }

    /**
     * Source-retention IntDef, so lint checks the int values at build time and nothing is enforced
     * at runtime.
     */
    @IntDef({JsEngine.JSC, JsEngine.QUICK_JS, JsEngine.V8, JsEngine.HERMES, JsEngine.NAPI_QJS, JsEngine.NAPI_HERMES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JsEngine {
        // These values match the literals in loadJSEngine: 1 selects JSC and 4 selects Hermes.
        int JSC = 1;
        int QUICK_JS = 2;
        int V8 = 3;
        int HERMES = 4;
        int NAPI_QJS = 5;
        int NAPI_HERMES = 6;
    }
}

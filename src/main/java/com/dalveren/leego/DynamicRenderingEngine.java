/*
 * Static entry point for the rendering engine. Most calls, such as init, debugger setup, JS engine
 * choice, support checks and release, pass straight to DynamicRenderingEngineSDK. The class itself
 * holds the tag-visibility flag, clears pooled engines, builds contexts and starts the startup
 * preload. Preload picks a bundle from the launch-recovery state and fetches its asset. If the
 * asset exists, the bundle name goes to PreloadManager. If not, it waits for a matching asset
 * update before doing so.
 */
package com.dalveren.leego;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.jsc.JSCDREContext;
import com.dalveren.leego.debug.DRETestController;
import com.dalveren.leego.debug.plugin.IHermesDebugger;
import com.dalveren.leego.debug.plugin.IV8Debugger;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.packagemanager.AssetUpdateListener;
import com.dalveren.leego.packagemanager.BaseAssetUpdateListener;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ViewFactoryOfItemCard;
import com.dalveren.leego.utils.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DynamicRenderingEngine {
    /**
     * Written only by setEnvFlag; stays false until that is called.
     */
    private static boolean isShowTag;

    public static void init(Context context) {
        init(context, null);
    }

    /**
     * SDK initialisation runs first, then the test controller sets itself up if needed; a null
     * config is passed through unchanged.
     */
    public static void init(Context context, DREConfig config) {
        DynamicRenderingEngineSDK.init(context, config);
        DRETestController.INSTANCE.initIfNeed(context);
    }

    /**
     * 人工配置是否 setForPublic
     *
     * @param isForPublic 是否对外
     * @param showTag     在 isForPublic==true 的情况下，支持强制指定tag是否展示
     */
    public static void setEnvFlag(boolean isForPublic, boolean showTag) {
        // Non-public builds always show the tag. For public builds the showTag argument decides:
        // (true, false) gives false and (true, true) gives true.
        DynamicRenderingEngine.isShowTag = !isForPublic || showTag;
        DebugUtil.setForPublic(isForPublic);
    }

    public static boolean isShowTag() {
        return isShowTag;
    }

    public static void initHermesDebugger(IHermesDebugger hermesDebugger) {
        DynamicRenderingEngineSDK.initHermesDebugger(hermesDebugger);
    }

    public static void initV8Debugger(IV8Debugger v8Debugger) {
        DynamicRenderingEngineSDK.initV8Debugger(v8Debugger);
    }

    public static void initHermesDebugger(IHermesDebugger hermesDebugger, int jsEngineIndex) {
        DynamicRenderingEngineSDK.initHermesDebugger(hermesDebugger, jsEngineIndex);
    }

    public static IHermesDebugger getHermesDebugger() {
        return DynamicRenderingEngineSDK.getHermesDebugger();
    }

    public static IV8Debugger getV8Debugger() {
        return DynamicRenderingEngineSDK.getV8Debugger();
    }

    /**
     * Counts engines before and after clearing. The toast reads, for example, "clear: count before
     * 3 -> now 0", and any engines the pool keeps show up in the second number. The item-card view
     * factory cache is also cleared.
     */
    public static void clearEngines() {
        int count = DREEnginePool.INSTANCE.getEngineCount();
        DREEnginePool.INSTANCE.clearCachedEngines();
        int newCount = DREEnginePool.INSTANCE.getEngineCount();
        ViewFactoryOfItemCard.clearCacheForDebug();
        ToastUtils.showIfNotPublic("clear: count before " + count + " -> now " + newCount);
    }

    public static void initHummerComponents(@NonNull DREEngine engine) {
    }

    /**
     * Builds a JSC-backed context from the four arguments and logs them all at debug level before
     * returning it.
     */
    public static DREContext createContext(
            DRELayout container,
            String namespace,
            DREAsset dreAsset,
            DREEngine engine
    ) {
        JSCDREContext context = new JSCDREContext(container, namespace, dreAsset, engine);
        HMLog.d("HummerNative", "HummerContext.createContext engine=" + engine + " context=" + context + " asset=" + dreAsset + " container=" + container);
        return context;
    }

    /**
     * Only a recovered launch whose module is "mePage" preloads "mePage". Every other launch
     * preloads "searchModule" with namespace "PRE_SEARCH".
     */
    public static void preload() {
        if (DRELaunchOpt.INSTANCE.isRecoverScene() && "mePage".equals(DRELaunchOpt.INSTANCE.getModuleName())) {
            preloadSinglePage("mePage", "mePage");
        } else {
            preloadSinglePage("searchModule", "PRE_SEARCH");
        }
    }

    @SuppressWarnings("all")
    private static void preloadSinglePage(final String bundleName, String namespace) {
        // The asset fetch answers through this callback, so the preload may start after this
        // method has returned.
        DREAssetManager.INSTANCE.fetchAsset(bundleName, false, new Function1<DREAsset, Unit>() {
            @Override
            public Unit invoke(DREAsset dreAsset) {
                if (dreAsset != null) {
                    // Only the bundle name goes to PreloadManager; the fetched asset is not passed
                    // on.
                    PreloadManager.INSTANCE.preload(bundleName);
                } else {
                    // module not found waiting dre asset updating
                    ToastUtils.showIfNotPublic("DRE preload waiting remote bundle");
                    DREAssetManager.INSTANCE.addAssetUpdateListener(new BaseAssetUpdateListener() {
                        @Override
                        public void onAssetUpdateSuccess(@NonNull DREAsset dreAsset1, AssetUpdateListener.UpdateSuccessParam updateSuccessParam) {
                            // A module name match ignores case, so an update for a differently
                            // cased name still starts the preload.
                            if (bundleName.equalsIgnoreCase(dreAsset1.getModuleName())) {
                                PreloadManager.INSTANCE.preload(bundleName);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    public static void release() {
        DynamicRenderingEngineSDK.release();
    }

    /**
     * The index selects which JS engine the SDK uses; its meaning is defined there.
     */
    public static void setJsEngine(int index) {
        DynamicRenderingEngineSDK.setJsEngine(index);
    }

    /**
     * Reports whether the SDK can run the JS engine at the given index on this device context.
     */
    public static boolean isSupport(Context context, int index) {
        return DynamicRenderingEngineSDK.isSupport(context, index);
    }

}

/*
 * Preloads one bundle's engine before it is shown and reports the outcome once. A call to preload
 * moves the state from READY to DOING. If the asset is null, the preload fails. Otherwise it runs
 * synchronously on the caller's thread: it resolves bundle info, gets or creates a pooled engine,
 * flags matching navigate patterns, loads the business JS, may prefetch a template, and then
 * succeeds. The synchronized onSuccess and onFail act only from DOING, so at most one outcome is
 * recorded. The listener is invoked on the UI thread and then cleared. A listener registered after
 * a failure is answered at once.
 */
package com.dalveren.leego;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode;
import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.manager.DREDebugAssetsManager;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.packagemanager.util.DREAssetsUtilKt;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.RenderDelegate;
import com.dalveren.leego.renderv3.util.DREABConfig;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.leego.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DREPreloader {

    public static final String TAG = "DREPreloader";

    public Context context;

    public String bundleName;
    public DREEngine dreEngine;
    public NavPage page;

    /**
     * Volatile because preload and setPreloadResultListener read it without a lock, while
     * onSuccess and onFail write it under the instance monitor.
     */
    public volatile State state = State.READY;

    /**
     * Stored only while READY or DOING; cleared after its single callback.
     */
    public PreloadFinishListener preloadFinishListener;

    public DREPreloader(Context context, @NonNull String bundleName) {
        this.context = context;
        this.bundleName = bundleName;
    }


    /**
     * initData must run before renderHummer, which returns early when page is null or has an empty
     * url.
     */
    private void preloadSync(final DREAsset dreAsset) {
        ToastUtils.showIfNotPublic("DRE preload start");

        initData();
        // In non-public builds with a debug asset manager, the debug manager's latest asset for
        // the same module replaces the given one; if it has none, the given asset's bundle info is
        // kept.
        if (!DREDebugUtil.INSTANCE.getForPublic() && DREAssetManager.INSTANCE.hasDebugAssetManager()) {
            DREBundleInfo localBundleInfo = DREAssetsUtilKt.getBundleInfo(dreAsset);
            DREDebugAssetsManager debugAAssetsManager = DREAssetManager.INSTANCE.getDebugAAssetsManager();
            if (debugAAssetsManager != null) {
                DREAsset lastAsset = debugAAssetsManager.fetchAsset(dreAsset.getModuleName(), false);
                if (lastAsset != null) {
                    localBundleInfo = DREAssetsUtilKt.getBundleInfo((lastAsset));
                }
            }
            dreEngine = DREEnginePool.INSTANCE.getOrCreateDREEngine(localBundleInfo, false);
        } else {
            dreEngine = DREEnginePool.INSTANCE.getOrCreateDREEngine(DREAssetsUtilKt.getBundleInfo(dreAsset), false);
        }
        // The pooled engine may lack bundle info or an asset, so pattern marking is skipped rather
        // than dereferencing null.
        if (dreEngine != null && dreEngine.getBundleInfo() != null && dreEngine.getBundleInfo().getDreAsset() != null) {
            setPreparedPattern(dreEngine.getBundleInfo().getDreAsset());
        }
        renderHummer();
        // The template prefetch needs both the AB flag and a launch that is not a recover scene.
        if (DREABConfig.INSTANCE.getBundlePreloadConfig().getPrefetchSDPTemplate() && !DRELaunchOpt.INSTANCE.isRecoverScene()) {
            prefetchSDPTemplate();
            PreloadManager.INSTANCE.log("prefetchSDPTemplate when DRE preloading in Home");
        }
        // This has no effect if onFail already moved the state out of DOING.
        onSuccess();
    }

    /**
     * Works only behind the runtime toggle. In the pattern list stored under the asset's module
     * name, it flags each entry whose version code equals the asset's. For example, with versions
     * 3 and 4 listed and an asset at 4, only the 4 entry is flagged. Entries flagged earlier are
     * never unflagged here.
     */
    private void setPreparedPattern(DREAsset dreAsset) {
        if (DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_router_optimization_navigate_path")) {
            ConcurrentHashMap<String, ArrayList<DRENavigatePatternMode>> hashMap = DREAssetManager.INSTANCE.getBusinessPatternMap();
            if (hashMap.containsKey(dreAsset.getModuleName())) {
                ArrayList<DRENavigatePatternMode> navigatePatternModeList = hashMap.get(dreAsset.getModuleName());
                if (navigatePatternModeList != null) {
                    for (DRENavigatePatternMode mode : navigatePatternModeList) {
                        if (mode.getVersionCode() == dreAsset.getVersionCode()) {
                            mode.setCurrentUsed(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Creates a fresh page on each call; bundle "searchModule" gives url "dre/searchModule", with
     * empty params and the preload flag set.
     */
    public void initData() {
        page = new NavPage();
        page.url = "dre/" + bundleName;
        page.params = new HashMap<>();
        page.startPreload = true;
    }

    public enum State {
        READY,
        DOING,
        SUCCESS,
        FAIL
    }

    public interface PreloadFinishListener {
        void onPreloadFinish(String url, boolean success);
    }

    /**
     * The same constant namespace is used whatever the bundle.
     */
    public String getNamespace() {
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }

    /**
     * Returns the engine to the pool under this bundle name and drops this preloader from
     * PreloadManager. Only then does it post the false result.
     */
    public synchronized void onFail() {
        if (state != State.DOING) return;
        state = State.FAIL;
        if (dreEngine != null) {
            DREEnginePool.INSTANCE.releaseEngine(bundleName, dreEngine);
        }
        PreloadManager.remove(bundleName);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (preloadFinishListener != null) {
                    preloadFinishListener.onPreloadFinish(bundleName, false);
                }
                preloadFinishListener = null;
            }
        });
    }

    /**
     * Keeps the engine and the PreloadManager entry and posts a true result.
     */
    public synchronized void onSuccess() {
        if (state != State.DOING) return;
        state = State.SUCCESS;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (preloadFinishListener != null) {
                    preloadFinishListener.onPreloadFinish(bundleName, true);
                }
                preloadFinishListener = null;
            }
        });
    }

    public void prefetchSDPTemplate() {
        if (dreEngine == null) return;
        RenderDelegate.getRenderFactory().prefetchTemplate(dreEngine.getViewBundleContext());
    }

    /**
     * One-shot: any state other than READY logs the call and ignores it.
     */
    public void preload(DREAsset dreAsset) {
        if (state != State.READY) {
            PreloadManager.INSTANCE.log("DREPreloader preload called in wrong state: " + this.state + ", bundleName: " + this.bundleName);
            return;
        }
        // Set before the null check because onFail ignores every state except DOING.
        this.state = State.DOING;

        if (dreAsset == null) {
            PreloadManager.INSTANCE.log("DREPreloader preload failed: " + this.bundleName + " dreAsset is null");
            DRETrackerUtilsKt.trackExecuteBegin(true, null);
            ToastUtils.showIfNotPublic("DRE preload failed: " + this.bundleName + " bundle not exist");
            onFail();
            DRETrackerUtilsKt.trackExecuteAssetNull(true, null);
            return;
        }
        preloadSync(dreAsset);
    }

    public void renderHummer() {
        if (page == null || TextUtils.isEmpty(page.url)) return;
        // The engine is told the load comes from preload.
        dreEngine.loadBusinessJs(DREEngine.LoadFrom.FROM_PRELOAD);
    }

    /**
     * A listener given while READY or DOING replaces any earlier one. After SUCCESS it is neither
     * stored nor called.
     */
    public void setPreloadResultListener(PreloadFinishListener l) {
        switch (state) {
            case READY:
            case DOING:
                preloadFinishListener = l;
                break;
            case SUCCESS:
                break;
            case FAIL:
                // Called synchronously on the caller's thread, not posted to the UI thread.
                l.onPreloadFinish(bundleName, false);
                break;
            default:
                break;
        }
    }

    public State getState() {
        return state;
    }
}

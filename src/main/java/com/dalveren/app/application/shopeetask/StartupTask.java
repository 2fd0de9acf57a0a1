/*
 * Bundles several startup jobs into one Runnable whose taskId picks the job. Id 0 adds React
 * marker listeners and then either schedules login-page bundle preloading or prepares the home
 * bundle. Id 1 sets NativeHomeView.sHomeLaunchPending, 2 syncs WebView cookies, 3 runs the DRE
 * asset config step, and any other id, negative included, starts frame callbacks through
 * FrameManager.
 */
package com.dalveren.app.application.shopeetask;

import android.view.Choreographer;
import android.webkit.CookieSyncManager;

import com.facebook.react.bridge.ReactMarker;
import com.dalveren.alpha.alphastart.aspect.AspectTracker;
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.BundleNameRunnable;
import com.dalveren.app.react.ReactModuleConfig;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListener;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.native_home.page.NativeHomeView;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.luban.common.fps.FpsHandler;
import com.dalveren.luban.common.fps.FrameManager;
import com.renreren.common.thread.ThreadManager2;
import app.text.SpanTextFormatter;

import java.util.List;

public final class StartupTask implements Runnable {
    private final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        if (i == 0) {
            // A new listener of each type is created on every id 0 run, one for each ReactMarker
            // class.
            ReactMarker.addListener(new RnBundleMarkerListener());
            com.facebook.shopee.react.bridge.ReactMarker.addListener(new ReactBundleMarkerListener());
            // With the native homepage switch on, preloading is scheduled only for a user who is
            // neither SPP-authenticated nor logged in.
            if (NativeHomeRefreshManager.nativeHomepageSwitch) {
                kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
                if (!SpanTextFormatter.isSppAuthenticated()) {
                    List<String> list = ReactModuleConfig.PRELOAD_MODULES;
                    if (!RegionDiffApiHolder.getApi().isLoggedIn()) {
                        List<String> list2 = ReactModuleConfig.PRELOAD_MODULES;
                        int i2 = 5000;
                        ShopeeApplication instance = ShopeeApplication.getInstance();
                        List list3 = null;
                        // Without a reachable config manager the runnable gets a null list rather
                        // than PRELOAD_MODULES and the delay stays 5000 ms; with one, both come
                        // from spp_performance-android with those defaults.
                        CcmsConfigManager ccmsConfig = (instance == null || instance.userComponent == null) ? null : instance.userComponent.getCcmsConfig();
                        if (ccmsConfig != null) {
                            list3 = ccmsConfig.getListStrConfig("spp_performance-android", "preload_login_page_rn_bundle", list2);
                        }
                        if (ccmsConfig != null) {
                            i2 = ccmsConfig.getIntConfig("spp_performance-android", "preload_login_page_rn_bundle_delay", 5000);
                        }
                        // The preload runs on the background handler after the delay, e.g. 5000 ms
                        // when the config sets no override.
                        ThreadManager2.getBackgroundHandler().postDelayed(new BundleNameRunnable(list3, true), i2);
                    }
                }
            } else {
                ReactDaggerComponent e = ReactManager.getInstance().reactComponent;
                RnMainBundleLoadListener firebaseTracker2 = e.getFirebaseTracker2();
                // The main-bundle load listener and launch marks are set up only if no React
                // context exists yet; the home bundle push below happens either way.
                if (firebaseTracker2.reactInstanceManager.getCurrentReactContext() == null) {
                    firebaseTracker2.reactInstanceManager.addReactInstanceEventListener(firebaseTracker2);
                    TraceMethodLaunchInfo.recordLaunchPoint();
                    AspectTracker.markStarted("RN_Main_Bundle_Load", "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onRnMainBundleLoadStart");
                }
                e.getReactPushManager().push(new HomeBundlePushTask(e), "@shopee-rn/spp-entrance/HOME");
            }
        } else if (i == 1) {
            NativeHomeView.sHomeLaunchPending = true;
        } else if (i != 2) {
            if (i == 3) {
                DREAssetManager.runProcessConfigOnStartUp();
                return;
            }
            // Choreographer.getInstance returns the calling thread's choreographer, so the frame
            // callback goes to this thread's choreographer even though the posting runs on
            // FpsHandler.
            final FrameManager frameManager = FrameManager.instance;
            final Choreographer instance2 = Choreographer.getInstance();
            FpsHandler fpsHandler = FpsHandler.instance;
            FpsHandler.post(new Runnable() {
                @Override
                public final void run() {
                    instance2.postFrameCallback(frameManager);
                }
            });
        } else {
            CookieManagerHolder.getCookieBackend().getClass();
            CookieSyncManager instance3 = CookieSyncManager.getInstance();
            // A null CookieSyncManager skips the sync.
            if (instance3 != null) {
                instance3.sync();
            }
        }
    }

    public StartupTask(int i) {
        this.taskId = i;
    }
}

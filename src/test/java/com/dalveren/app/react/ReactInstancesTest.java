package com.dalveren.app.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsPlayerViewManager;
import com.dalveren.video.feedvideolibrary.rn.SZUploadSDKModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import fr.greweb.reactnativeviewshot.RNViewShotModuleV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactInstancesTest {

    /**
     * The app's start creates the MMS player plugin: its modules, its player view and its upload package are in the
     * classic instance by their JavaScript names; the fork's instance has view-shot's module.
     */
    @Test
    public void theJoinedModulesAreInTheAppsInstancesByTheirJavaScriptNames() throws Exception {
        ReactInstanceManager classic = ReactManager.getInstance().getReactInstanceManager();
        com.facebook.shopee.react.ReactInstanceManager v2 = ReactManager.getFabricInstanceManager();
        // The instance managers are one per process, and a test JVM starts the app many times: a context that an
        // earlier start began and never saw set is made again, as a bundle reload makes it.
        if (classic.getCurrentReactContext() == null) {
            classic.recreateReactContextInBackground();
        }
        if (v2.getCurrentReactContext() == null) {
            v2.recreateReactContextInBackground();
        }
        long end = System.currentTimeMillis() + 20000;
        while ((classic.getCurrentReactContext() == null || v2.getCurrentReactContext() == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ReactContext context = classic.getCurrentReactContext();
        CatalystInstance instance = context.getCatalystInstance();

        assertEquals(ShopeeApplication.getInstance(), MmsContextHolder.getContext());
        for (String name : new String[]{"MMSPlayerPrefetchModule", "MmsAudioManagerModule", "MMSStrategyModule",
                "CacheDebugModule", "MmsImageProcessor", "MMSPlaybackControlModule", "MMCUploadSDKModule"}) {
            assertNotNull(name, instance.getNativeModule(name));
        }
        assertTrue(instance.getNativeModule("SZUploadSDKModule") instanceof SZUploadSDKModule);
        boolean playerView = false;
        for (ViewManager manager : classic.getOrCreateViewManagers((ReactApplicationContext) context)) {
            playerView |= manager instanceof RnMmsPlayerViewManager && manager.getName().equals("SSZMMSPlayerView");
        }
        assertTrue(playerView);
        assertTrue(((com.facebook.shopee.react.bridge.ReactContext) v2.getCurrentReactContext()).getCatalystInstance()
                .getNativeModule("SnapshotView") instanceof RNViewShotModuleV2);
    }
}

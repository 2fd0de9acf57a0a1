package com.dalveren.app.react.modules.app.bundle;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.listener.SyncListener;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.sdkv2.bridge.modules.app.bundle.BundleOperations;

import org.jetbrains.annotations.NotNull;

/**
 * What the fork bridge's GABundleManager (sdkv2 BundleManager) does: a sync runs the session's
 * bundle sync, as the classic BundleManagerModuleV2 does, and a reload starts the fork's React
 * context again so it runs the bundles on disk.
 */
public final class ReactBundleOperations implements BundleOperations {

    @Override
    public void syncBundles() {
        ReactManager.getInstance().sync(new SyncListener() {
            @Override
            public void onError(@NotNull Exception e) {
                PixelDensity.logger.info("GABundleManager - sync failed: " + e.getMessage());
            }

            @Override
            public void onComplete(boolean hasUpdate) {
                PixelDensity.logger.info("GABundleManager - sync finished, update: " + hasUpdate);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void reload() {
        com.facebook.shopee.react.ReactInstanceManager instanceManager = ReactManager.getFabricInstanceManager();
        if (instanceManager != null) {
            instanceManager.recreateReactContextInBackground();
        }
    }
}

package com.dalveren.leego.packagemanager;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig;

/**
 * Told how bundles are fetched, downloaded and prepared by DREAssetManager. Every step has an empty
 * default, so a listener overrides only what it needs.
 */
public interface AssetUpdateListener {

    /** A bundle starts downloading. */
    default void onAssetUpdateStart(@NonNull DREAsset asset) {
    }

    /** A bundle already on the device starts being prepared. */
    default void onAssetProcessStart(@NonNull DREAsset asset) {
    }

    /** A bundle is ready to run. */
    default void onAssetUpdateSuccess(@NonNull DREAsset asset, @NonNull UpdateSuccessParam param) {
    }

    /** A bundle is ready to run, with no more to tell. */
    default void onAssetUpdateSuccess(@NonNull DREAsset asset) {
        onAssetUpdateSuccess(asset, new UpdateSuccessParam());
    }

    /** A bundle could not be made ready; errorCode tells the step that failed. */
    default void onAssetUpdateFailed(@NonNull DREAsset asset, int errorCode, @NonNull String message) {
    }

    /** One entry of the remote bundle config was read. */
    default void onFetchRemoteConfigSuccess(@NonNull DREAssetsConfig config) {
    }

    /** The whole bundle config was processed. */
    default void onProcessConfigDone() {
    }

    /**
     * The remote config was read: DREAssetManager.isRollback now answers for the modules it names,
     * so engines of versions newer than the config's can be let go.
     */
    default void onRollbackListReady() {
    }

    /** What comes with a success. */
    class UpdateSuccessParam {
        /** True when the bundle was ready on the device already (not downloaded now). */
        public boolean localUnzipReady = false;

        public boolean isLocalUnzipReady() {
            return localUnzipReady;
        }
    }
}

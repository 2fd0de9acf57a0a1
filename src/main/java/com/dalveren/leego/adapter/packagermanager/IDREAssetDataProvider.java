package com.dalveren.leego.adapter.packagermanager;

import androidx.annotation.Nullable;

import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

/**
 * Gives the asset manager the bundle config: the newest bundle of each module.
 */
public interface IDREAssetDataProvider {

    CopyOnWriteArrayList<DREAssetsConfig> fetchAssets();

    /** The md5 of the config as last fetched, or null when there is none. */
    @Nullable
    String getAssetConfigMd5();

    /** The md5 of the RMS config together with its entries. */
    Pair<String, CopyOnWriteArrayList<DREAssetsConfig>> getAssetRMSConfigMd5AndDREAssetsConfig();

    /** True on the pre-release (PFB) environment. */
    default boolean isPFBEnv() {
        return false;
    }
}

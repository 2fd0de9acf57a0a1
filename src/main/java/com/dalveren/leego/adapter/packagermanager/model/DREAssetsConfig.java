package com.dalveren.leego.adapter.packagermanager.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;

/**
 * One entry of the bundle config that the config service sends: the newest bundle of a module.
 */
public class DREAssetsConfig {

    @Expose
    @Nullable
    private DREAsset remoteAsset;

    public DREAssetsConfig(@Nullable DREAsset remoteAsset) {
        this.remoteAsset = remoteAsset;
    }

    @Nullable
    public DREAsset getRemoteAsset() {
        return remoteAsset;
    }

    public void setRemoteAsset(@Nullable DREAsset remoteAsset) {
        this.remoteAsset = remoteAsset;
    }

    @NonNull
    @Override
    public String toString() {
        return "DREAssetsConfig(remoteAsset=" + remoteAsset + ")";
    }
}

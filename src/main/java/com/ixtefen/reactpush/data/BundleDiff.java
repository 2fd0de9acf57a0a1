package com.ixtefen.reactpush.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * How one bundle differs between the local and the remote manifest: (local, null) is removed,
 * (null, remote) is new; for a bundle on both sides, whether its plugin manifest and its JS
 * changed and which assets did.
 */
public class BundleDiff {
    private final Pair<ReactBundle, ReactBundle> bundle;
    private final boolean manifestChanged;
    private final boolean jsChanged;
    private final List<AssetDiff> assetList;

    public BundleDiff(Pair<ReactBundle, ReactBundle> bundle, boolean manifestChanged, boolean jsChanged, List<AssetDiff> assetList) {
        this.bundle = bundle;
        this.manifestChanged = manifestChanged;
        this.jsChanged = jsChanged;
        this.assetList = assetList;
    }

    public Pair<ReactBundle, ReactBundle> getBundle() {
        return bundle;
    }

    public boolean hasManifestChanged() {
        return manifestChanged;
    }

    public boolean hasJSChanged() {
        return jsChanged;
    }

    public List<AssetDiff> getAssetList() {
        return assetList;
    }

    public boolean isBundleNew() {
        return bundle.getFirst() == null && bundle.getSecond() != null;
    }

    public boolean isBundleDeleted() {
        return bundle.getFirst() != null && bundle.getSecond() == null;
    }

    public static final class Builder {
        private Pair<ReactBundle, ReactBundle> bundle = new Pair<>(null, null);
        private boolean manifestChanged;
        private boolean jsChanged;
        private List<AssetDiff> assetList = new ArrayList<>();

        public Builder bundle(Pair<ReactBundle, ReactBundle> bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder hasManifestChanged(boolean manifestChanged) {
            this.manifestChanged = manifestChanged;
            return this;
        }

        public Builder hasJSChanged(boolean jsChanged) {
            this.jsChanged = jsChanged;
            return this;
        }

        public Builder assetList(List<AssetDiff> assetList) {
            this.assetList = assetList;
            return this;
        }

        public BundleDiff build() {
            return new BundleDiff(bundle, manifestChanged, jsChanged, assetList);
        }
    }
}

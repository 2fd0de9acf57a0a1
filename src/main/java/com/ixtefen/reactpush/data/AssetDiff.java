package com.ixtefen.reactpush.data;

import kotlin.Pair;

/**
 * One changed asset of a bundle: (old, null) is deleted, (null, new) is new, (old, new) has a
 * changed hash. The category is the asset list it came from: "strings" or "assets".
 */
public class AssetDiff {
    public static final String CATEGORY_STRINGS = "strings";
    public static final String CATEGORY_ASSETS = "assets";

    private final String category;
    private final Pair<ReactAsset, ReactAsset> asset;

    public AssetDiff(String category, ReactAsset oldAsset, ReactAsset newAsset) {
        this.category = category;
        this.asset = new Pair<>(oldAsset, newAsset);
    }

    public String getCategory() {
        return category;
    }

    public Pair<ReactAsset, ReactAsset> getAsset() {
        return asset;
    }

    public boolean isAssetNew() {
        return asset.getFirst() == null && asset.getSecond() != null;
    }

    public boolean isAssetDeleted() {
        return asset.getFirst() != null && asset.getSecond() == null;
    }

    public boolean isString() {
        return CATEGORY_STRINGS.equals(category);
    }

    public boolean isAsset() {
        return CATEGORY_ASSETS.equals(category);
    }
}

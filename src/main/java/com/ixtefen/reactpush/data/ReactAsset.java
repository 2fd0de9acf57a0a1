/*
 * Mutable pair of an asset path and its hash. Gson reads the path from the key "file" and the hash
 * from "md5".
 */
package com.ixtefen.reactpush.data;

import com.google.gson.annotations.SerializedName;

public class ReactAsset {
    private String file;
    @SerializedName("md5")
    private String strongHashing;

    public ReactAsset(String path, String strongHashing) {
        file = path;
        this.strongHashing = strongHashing;
    }

    /**
     * Overwrites both fields in place from other; a null argument throws NullPointerException.
     */
    public void update(ReactAsset other) {
        this.file = other.file;
        this.strongHashing = other.strongHashing;
    }

    /**
     * Copy constructor that takes both fields from the given asset.
     */
    public ReactAsset(ReactAsset reactAsset) {
        this.file = reactAsset.file;
        this.strongHashing = reactAsset.strongHashing;
    }

    public String getPath() {
        return file;
    }

    public String getStrongHashing() {
        return strongHashing;
    }
}

package com.ixtefen.reactpush.data;

import java.util.List;

/**
 * One bundle (plugin) as a diff sees it: its name, the hash and URL of its JS file and of its
 * plugin manifest, and, in the full form, its assets, strings and image zip.
 */
public class ReactBundle {
    private final String name;
    private final String strongHashing;
    private final String url;
    private final String manifestStrongHashing;
    private final String manifestUrl;
    private final List<ReactAsset> assets;
    private final List<ReactAsset> strings;
    private final String zipUrl;

    public ReactBundle(String name, String strongHashing, String url, String manifestStrongHashing, String manifestUrl) {
        this(name, strongHashing, url, manifestStrongHashing, manifestUrl, null, null, null);
    }

    public ReactBundle(String name, String strongHashing, String url, String manifestStrongHashing, String manifestUrl,
                       List<ReactAsset> assets, List<ReactAsset> strings, String zipUrl) {
        this.name = name;
        this.strongHashing = strongHashing;
        this.url = url;
        this.manifestStrongHashing = manifestStrongHashing;
        this.manifestUrl = manifestUrl;
        this.assets = assets;
        this.strings = strings;
        this.zipUrl = zipUrl;
    }

    public String getName() {
        return name;
    }

    public String getStrongHashing() {
        return strongHashing;
    }

    public String getUrl() {
        return url;
    }

    public String getManifestStrongHashing() {
        return manifestStrongHashing;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public List<ReactAsset> getAssets() {
        return assets;
    }

    public List<ReactAsset> getStrings() {
        return strings;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}

package com.ixtefen.reactpush.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundle diffs between the local and the remote manifest, with the base URL the remote
 * manifest serves its assets from.
 */
public class ManifestDiff {
    private final List<BundleDiff> bundleDiffList;
    private final String assetBaseURL;

    public ManifestDiff(List<BundleDiff> bundleDiffList, String assetBaseURL) {
        this.bundleDiffList = bundleDiffList;
        this.assetBaseURL = assetBaseURL;
    }

    public List<BundleDiff> getBundleDiffList() {
        return bundleDiffList;
    }

    public String getAssetBaseURL() {
        return assetBaseURL;
    }

    public boolean isEmpty() {
        return bundleDiffList.isEmpty();
    }

    public static final class Builder {
        private List<BundleDiff> bundleDiffList = new ArrayList<>();
        private String assetBaseURL;

        public Builder bundleDiffList(List<BundleDiff> bundleDiffList) {
            this.bundleDiffList = bundleDiffList;
            return this;
        }

        public Builder assetBaseURL(String assetBaseURL) {
            this.assetBaseURL = assetBaseURL;
            return this;
        }

        public ManifestDiff build() {
            return new ManifestDiff(bundleDiffList, assetBaseURL);
        }
    }
}

// Stand-in for Play Core's internal com.google.android.play.core.assetpacks.model.b_2 (not served):
// the names of per-pack entries in the asset pack service's status bundles.
package com.google.android.play.core.assetpacks.model;

public final class b_2 {
    /** The bundle key of entry key for pack packName, e.g. "status:pack". */
    public static String a(String key, String packName) {
        return key + ":" + packName;
    }
}

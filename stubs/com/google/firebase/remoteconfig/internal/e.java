// Stand-in for Firebase Remote Config's ConfigContainer (shrunk name
// com.google.firebase.remoteconfig.internal.e, not served): one set of fetched or activated
// values; d is its A/B testing experiments (a JSON array of experiment objects).
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;

public class e {
    public final JSONArray d;

    public e(JSONArray abtExperiments) {
        this.d = abtExperiments == null ? new JSONArray() : abtExperiments;
    }
}

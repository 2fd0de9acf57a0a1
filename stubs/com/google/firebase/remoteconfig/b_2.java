// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig under its shrunk name b_2 (not
// served): a is the A/B testing the activated experiments go to (null without it), b the executor
// its tasks continue on, c the cache of fetched values and d that of activated ones; b(JSONArray)
// is the shrunk toExperimentInfoMaps.
package com.google.firebase.remoteconfig;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class b_2 {
    public final FirebaseABTesting a;
    public final Executor b;
    public final ConfigCacheClient c;
    public final ConfigCacheClient d;

    public b_2(FirebaseABTesting abTesting, Executor executor, ConfigCacheClient fetchedConfigsCache,
               ConfigCacheClient activatedConfigsCache) {
        this.a = abTesting;
        this.b = executor;
        this.c = fetchedConfigsCache;
        this.d = activatedConfigsCache;
    }

    /** Each experiment object of the array as a map of its fields, as A/B testing takes them. */
    public static List<Map<String, String>> b(JSONArray abtExperiments) throws JSONException {
        List<Map<String, String>> experimentInfoMaps = new ArrayList<>();
        for (int i = 0; i < abtExperiments.length(); i++) {
            Map<String, String> experimentInfo = new HashMap<>();
            JSONObject experiment = abtExperiments.getJSONObject(i);
            Iterator<String> keys = experiment.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                experimentInfo.put(key, experiment.getString(key));
            }
            experimentInfoMaps.add(experimentInfo);
        }
        return experimentInfoMaps;
    }
}

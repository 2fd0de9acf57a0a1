/*
 * Captures List<FeatureToggle> as a full generic type so Gson can deserialize toggle lists.
 */
package com.dalveren.app.util;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.network.http.data.FeatureToggle;

import java.util.List;

class FeatureToggleManager$1 extends TypeToken<List<FeatureToggle>> {
    FeatureToggleManager$1() {
    }
}

/*
 * Another TypeToken for List<FeatureToggle>, kept so Gson reads list elements as FeatureToggle
 * objects.
 */
package com.dalveren.app.util;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.network.http.data.FeatureToggle;

import java.util.List;

class FeatureToggleManager$2 extends TypeToken<List<FeatureToggle>> {
    public FeatureToggleManager$2() {
    }
}

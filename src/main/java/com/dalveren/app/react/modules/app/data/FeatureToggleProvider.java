/*
 * Answers both feature toggle bridge names with every loaded toggle as a name-to-value property of
 * one flat JSON object.
 */
package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.network.http.data.FeatureToggle;
import com.dalveren.app.util.FeatureToggleManager;
import com.dalveren.app.util.ListUtil;

import java.util.List;

public final class FeatureToggleProvider implements DataReader {
    public FeatureToggleManager toggleStore;

    public FeatureToggleProvider(FeatureToggleManager store) {
        this.toggleStore = store;
    }

    @Override
    public boolean containsKey(String methodName) {
        if ("featureToggle".equals(methodName)) {
            // The exception is only created to carry a stack trace to the non-fatal tracker and is
            // never thrown; it is reported on every check of the old name, and that name is still
            // accepted.
            final IllegalStateException error = new IllegalStateException("Feature toggle v1 bridge is deprecated and shouldn't be used. Please take a screenshot and inform the developer");
            LuBanMgr.getNonFatalTracker().reportException(error, "");
        }

        return "featureTogglev2".equals(methodName) || "featureToggle".equals(methodName);
    }

    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();

        // Toggles are reloaded on every request before the list is read, so the reply reflects the
        // manager's latest state.
        toggleStore.loadToggles();
        List<FeatureToggle> list = toggleStore.toggles;

        // A null or empty list gives {}.
        if (ListUtil.isNullOrEmpty(list)) {
            return result;
        }

        for (FeatureToggle toggle : list) {
            // If two toggles share a name, the later one replaces the earlier, because addProperty
            // overwrites existing keys.
            result.addProperty(toggle.name, toggle.toggle);
        }

        return result;
    }
}

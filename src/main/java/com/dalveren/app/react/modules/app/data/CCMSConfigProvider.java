/*
 * Answers bridge data requests for two method names by turning a JSON parameter into a JSON reply,
 * in one of two modes. When the parameter has a non-empty "field" string, the setting store's
 * config is serialized to a JSON tree, which is reused while the store keeps returning the same
 * instance. That field's "VN" entry, or else its "default" entry, is returned under "value".
 * Otherwise the parameter is read as a map from namespace to config names, and each name is
 * resolved through the config manager into a per-namespace object, with built-in JSON defaults for
 * two names.
 */
package com.dalveren.app.react.modules.app.data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.data.store.setting.SettingConfig;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.web.WebRegister;

import java.util.List;
import java.util.Map;

public final class CCMSConfigProvider implements DataReader {
    public final CcmsConfigManager ccmsConfigManager;
    public final SettingConfigStore settingConfigStore;

    // JSON tree of the last seen setting config, rebuilt when the store hands out a new instance
    public JsonObject cachedConfigTree;
    /**
     * Compared by identity, not equals, with the store's current config; a new instance triggers
     * rebuilding cachedConfigTree.
     */
    public SettingConfig lastSettingConfig;

    @Override
    public JsonObject get(String countryParam) {
        Map<String, List<String>> getConfigNames;

        JsonObject jsonObject = new JsonObject();
        // This parse sits outside any try, so a parameter that is not a JSON object throws to the
        // caller instead of yielding an empty reply.
        JsonObject jsonBody = WebRegister.GSON.fromJson(countryParam, JsonObject.class);

        // A missing "field" becomes "", which selects the namespace-map mode below.
        String configField = jsonBody.get("field") != null
                ? jsonBody.get("field").getAsString()
                : "";

        if (!TextUtils.isEmpty(configField)) {
            // On the first call lastSettingConfig is null, so the tree is built as long as the
            // store returns a config.
            if (settingConfigStore.getConfig() != lastSettingConfig) {
                lastSettingConfig = settingConfigStore.getConfig();
                // JsonTreeWriter collects Gson's output as an in-memory JsonElement, so the config
                // becomes a tree without a text round trip.
                JsonTreeWriter treeWriter = new JsonTreeWriter();
                WebRegister.GSON.toJson(lastSettingConfig, SettingConfig.class, treeWriter);
                cachedConfigTree = treeWriter.get().getAsJsonObject();
            }

            final String country = "VN";

            // Returns null when the field is absent, giving an empty reply; a field whose value is
            // not a JSON object makes this cast throw.
            JsonObject customizedConfig =
                    cachedConfigTree.getAsJsonObject(configField);

            // Prefer the country specific value, fall back to the default one
            JsonElement configElement = null;
            if (customizedConfig != null) {
                if (customizedConfig.has(country)) {
                    configElement = customizedConfig.get(country);
                } else if (customizedConfig.has("default")) {
                    configElement = customizedConfig.get("default");
                }
            }

            // Example: with a tree {"f":{"default":3}} and field "f", the reply is {"value":3};
            // with neither "VN" nor "default", the reply is {}.
            if (configElement != null) {
                jsonObject.add("value", configElement);
            }

            return jsonObject;
        }

        // Example: {"ns":["a"]} yields {"ns":{"a":...}}, where the value is the manager's string
        // for ns/a, or "" by default.
        try {
            getConfigNames = WebRegister.GSON.fromJson(countryParam,
                    new TypeToken<Map<String, List<String>>>() {
                    }.getType());

            for (String namespace : getConfigNames.keySet()) {
                JsonObject namespaceConfig = new JsonObject();
                // A null name list makes this loop throw into the outer catch, which drops that
                // namespace and all later ones but keeps those already added.
                for (String specificConfigName : getConfigNames.get(namespace)) {
                    // A failure on one name is swallowed, so only that name is left out and the
                    // loop continues.
                    try {
                        // This name is read as JSON, with a built-in icon object as the default.
                        if ("back_to_video_icon".equals(specificConfigName)) {
                            namespaceConfig.add(specificConfigName, ccmsConfigManager.getJsonConfig(namespace, specificConfigName, "{\"normal_icon\":{\"origin\":\"b9b5e8dc48e8f992342723a11f617470030b0100000001c300000000020100fb\",\"1.5x\":\"65e23d84db53320d621a2c5f7eaa739d030b010000000295000000000201000e\",\"2x\":\"cbec35befb35167cea525335a30aeab0030b01000000036a000000000201006d\",\"3x\":\"1fd2eaa4480ec3f387f98f2da557b721030b0100000005500000000002010039\"},\"video_icon\":{\"origin\":\"501a01c8be5e020e9591dd30a55c22b9030b01000000030800000000020100ce\",\"1.5x\":\"5078ca31e93710bb159bd3e75b51495f030b0100000004c000000000020100e5\",\"2x\":\"39372eb988b56f10a1fc2350b2c7f6b6030b01000000071600000000020100f0\",\"3x\":\"03ecdbda5214086010cb5ac5bfa6f1fb030b010000000b1600000000020100ab\"}}"));
                        } else if ("video_shortcut_config".equals(specificConfigName)) {
                            // Unlike the other names, this one is looked up with a null namespace;
                            // its default holds four numeric limits.
                            namespaceConfig.add(specificConfigName, ccmsConfigManager.getJsonConfig(null, specificConfigName, "{\n" +
                                    "\t\"history_vv_limit\": 150,\n" +
                                    "\t\"current_day_vv_limit\": 20,\n" +
                                    "\t\"natural_day_pop_up\": 7,\n" +
                                    "\t\"pop_up_at_most\": 2\n" +
                                    "}"));
                        } else {
                            // Any other name is read as a plain string, defaulting to "".
                            namespaceConfig.addProperty(specificConfigName, ccmsConfigManager.getStringConfig(namespace, specificConfigName, ""));
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Added even when empty, so every namespace that was reached appears in the reply.
                jsonObject.add(namespace, namespaceConfig);
            }
        } catch (Exception ignored) {
        }

        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        // get does not receive which of the two names was used; the mode depends only on the
        // parameter.
        return "ccmsConfig".equals(methodName) || "ccmsConfigV2".equals(methodName);
    }

    public CCMSConfigProvider(SettingConfigStore settingConfigStore, CcmsConfigManager ccmsConfigManager) {
        this.settingConfigStore = settingConfigStore;
        this.ccmsConfigManager = ccmsConfigManager;
    }
}

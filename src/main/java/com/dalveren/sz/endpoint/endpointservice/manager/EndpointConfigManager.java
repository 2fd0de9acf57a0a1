/*
 * Parses config pushed as JSON, stores each entry in MMSEndpointData and in a string map keyed by
 * config name, then notifies listeners. updateConfigs parses the text and, under the instance
 * monitor, hands the "data" object to parseConfigData. When some entry counts as updated, it
 * serializes the whole MMSEndpointData into configMap under "all_configs". Outside the monitor it
 * rebuilds imgData from that JSON's "data" field, then notifies the global deprecated listeners,
 * the keyed listeners of each changed key and finally the "default-type" listeners.
 */
package com.dalveren.sz.endpoint.endpointservice.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.play.core.splitinstall.ResourceStrings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;
import com.dalveren.sz.endpoint.endpointservice.model.MMSEndpointData;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.endpointservice.monitor.EndpointListenerRegistry;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class EndpointConfigManager  {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager.
     */
    public static volatile EndpointConfigManager instance;
    @NonNull
    public final HashMap<String, String> configMap;
    /**
     * Null until an updateConfigs call whose serialized model contains a "data" object.
     */
    public MMSImgData imgData;
    public final MMSEndpointData endpointData;

    public EndpointConfigManager() {
        configMap = new HashMap<String, String>();
        endpointData = new MMSEndpointData();
        imgData = null;
    }

    public static EndpointConfigManager getInstance() {
        // The second null check inside the class lock keeps two racing threads from each creating
        // an instance.
        if (instance == null) {
            synchronized (EndpointConfigManager.class) {
                if (instance == null) {
                    // init EndpointConfigManager
                    instance = new EndpointConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Walks each top-level entry of the data object and returns true only if at least one entry
     * was stored as updated; a null object returns false. Keys added to changedConfigKeys later
     * get their keyed listeners notified.
     */
    public final boolean parseConfigData(JsonObject dataJsonObject, ArrayList<String> changedConfigKeys) {
        if (dataJsonObject == null) {
            return false;
        }

        boolean hasConfigUpdated = false;

        try {
            Iterator json_objs = dataJsonObject.entrySet().iterator();
            while (json_objs.hasNext()) {
                Map.Entry entry = (Map.Entry) json_objs.next();
                String key_ = (String) entry.getKey();
                String imgCommonTypeModelJsonStr = null;
                if (!TextUtils.isEmpty(key_)) {
                    // Values fall into three cases: objects, checked for "status" below; other
                    // non-null values such as primitives or arrays, stored and flagged; JSON null,
                    // ignored.
                    JsonElement jsonelement = dataJsonObject.get(key_);
                    if (jsonelement != null && jsonelement instanceof JsonObject) {
                        JsonObject jsonelement_obj = jsonelement.getAsJsonObject();
                        // An object without "status" is still stored and listed as changed, but
                        // does not set hasConfigUpdated on its own.
                        if (!jsonelement_obj.has("status")) {
                            imgCommonTypeModelJsonStr = endpointData.updateModel(key_, jsonelement);
                            changedConfigKeys.add(key_);
                        }
                        else {
                            JsonElement status = jsonelement_obj.get("status");
                            // Only status 0 counts: {"status":0,...} is stored and flagged, while
                            // {"status":1,...} is skipped entirely; a non-numeric string status
                            // makes getAsInt throw, which ends the loop through the catch.
                            if (status != null && status instanceof JsonPrimitive && status.getAsInt() == 0) {
                                imgCommonTypeModelJsonStr = endpointData.updateModel(key_,jsonelement);
                                changedConfigKeys.add(key_);
                                hasConfigUpdated = true;
                            }
                        }

                    }
                    else if (jsonelement != null && !(jsonelement instanceof JsonNull)) {
                        // update config to endpointData.
                        imgCommonTypeModelJsonStr = endpointData.updateModel(key_,jsonelement);
                        changedConfigKeys.add(key_);
                        hasConfigUpdated = true;
                    }
                }

                // Whichever branch ran, an empty or null string from updateModel leaves that key's
                // previous configMap value in place.
                if (!TextUtils.isEmpty(imgCommonTypeModelJsonStr)) {
                    this.configMap.put(key_, imgCommonTypeModelJsonStr);
                }
            }
            return hasConfigUpdated;
        }
        catch (Throwable throwable) {
            throwable.toString();
            ResourceStrings.logError();
            // Entries processed before the exception stay stored and listed as changed, and the
            // flag reflects them.
            return hasConfigUpdated;
        }
    }


    /**
     * Returns the serialized MMSEndpointData when parseConfigData reported an update and notifies
     * listeners only then; otherwise it returns null. delay is passed to every dispatchListeners
     * call.
     */
    public final String updateConfigs(String dataJsonStr, boolean delay) {
        String allConfigsJson;
        ArrayList changed_configs = new ArrayList();
        // Parsing and model updates run under this instance's monitor so two updates cannot
        // interleave; listener calls come after it is released.
        synchronized (this) {
            allConfigsJson = null;
            if (!TextUtils.isEmpty(dataJsonStr)) {
                try {
                    JsonElement root_obj = JsonParser.parseString(dataJsonStr);
                    if (root_obj != null && root_obj instanceof JsonObject) {
                        // A missing "data" member yields null here, which parseConfigData turns
                        // into false.
                        JsonObject jsonobject_data_node = root_obj.getAsJsonObject().getAsJsonObject("data");
                        boolean parsed_ret = parseConfigData(jsonobject_data_node, changed_configs);
                        if (parsed_ret) {
                            Gson gson = new Gson();
                            // serialized MMSEndpointData model.
                            String serialized = gson.toJson(this.endpointData);
                            this.configMap.put("all_configs", serialized);
                            ResourceStrings.logDebug();
                            allConfigsJson = serialized;
                        }
                    }
                }
                catch (Throwable throwable) {
                    throwable.toString();
                    ResourceStrings.logError();
                }
            }
        }

        changed_configs.toString();
        ResourceStrings.logDebug();
        if (!TextUtils.isEmpty(allConfigsJson)) {
            try {
                if (!TextUtils.isEmpty(allConfigsJson)) {
                    // If the serialized model has no "data" object, imgData keeps its previous
                    // value.
                    JSONObject data_json_node = new JSONObject(allConfigsJson).optJSONObject("data");
                    if (data_json_node != null) {
                        Gson gson = new Gson();
                        // "data" node json data -> this.imgData
                        this.imgData = gson.fromJson(data_json_node.toString(), MMSImgData.class);
                    }
                }
            }
            catch (Throwable throwable) {
                throwable.toString();
                ResourceStrings.logError();
            }

            // 1. notify all config change
            EndpointListenerRegistry listener_registry = EndpointListenerRegistry.getInstance();
            listener_registry.getClass();
            // A throwing deprecated listener stops the rest of that list, but the keyed
            // notifications below still run.
            try {
                // DeprecatedConfigListener
                for (DeprecatedConfigListener mms_config_listener_deprecated : listener_registry.globalListeners) {
                    if (mms_config_listener_deprecated != null) {
                        mms_config_listener_deprecated.onConfigChanged();
                    }
                }
            }
            catch (Throwable throwable) {
                throwable.toString();
                ResourceStrings.logError();
            }

            // 2. notify changed keyed-config change
            listener_registry = EndpointListenerRegistry.getInstance();
            listener_registry.getClass();
            changed_configs.toString();
            EnvConfig.endpointClients.getClass();
            // Keyed listeners are notified in the order the keys appeared in the data object,
            // since Gson's JsonObject keeps insertion order.
            for (String changed_config_key : (ArrayList<String>) changed_configs) {
                // notify keyed-type config listeners
                EndpointListenerRegistry.dispatchListeners(listener_registry.keyedListeners.get(changed_config_key), delay);
            }

            // 3. notify default config listeners
            EndpointListenerRegistry.dispatchListeners(listener_registry.keyedListeners.get("default-type"), delay);
        }

        return allConfigsJson;
    }
}

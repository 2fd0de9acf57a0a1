package com.dalveren.szconfigurationcenter.parser;

import com.dalveren.szconfigurationcenter.ConfigListener;
import com.dalveren.szconfigurationcenter.network.model.SSZCommonModel;
import com.dalveren.szconfigurationcenter.network.model.SSZConfigureData;
import com.dalveren.szconfigurationcenter.network.model.SSZConvertSdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPlaySdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Parses the configuration center's JSON. Each section becomes its model and goes to ConfigManager2's
 * listener with its type code (1 push, 2 convert, 3 play, 11 configure data, 12 common); data that
 * parses is saved to the cache file when save is true.
 */
public final class ConfigParser {
    private static final String[] KEYS = {"push_sdk", "convert_sdk", "play_sdk", "configure_data", "common"};
    private static final int[] TYPES = {1, 2, 3, 11, 12};
    private static final Class<?>[] MODELS = {SSZPushSdkModel.class, SSZConvertSdkModel.class,
        SSZPlaySdkModel.class, SSZConfigureData.class, SSZCommonModel.class};

    private final Gson gson = new Gson();

    /** Where the parsed models go: ConfigManager2's handler, which SSZContentProvider sets at start. */
    public ConfigListener listener;

    public final void onData(String data, boolean save) {
        JSONObject root;
        try {
            root = new JSONObject(data);
        } catch (Exception e) {
            return;
        }
        if (save) {
            listener.saveConfigToFile(data);
        }
        for (int i = 0; i < KEYS.length; i++) {
            JSONObject section = root.optJSONObject(KEYS[i]);
            if (section == null) {
                continue;
            }
            try {
                listener.dispatchModel(TYPES[i], gson.fromJson(section.toString(), MODELS[i]));
            } catch (Exception ignored) {
                // A section that does not fit its model is dropped; the others still go through.
            }
        }
    }
}

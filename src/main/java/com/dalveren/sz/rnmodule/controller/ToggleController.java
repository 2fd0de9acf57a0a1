package com.dalveren.sz.rnmodule.controller;

import com.dalveren.sz.rnmodule.model.ToggleModel;

import java.util.HashMap;

/**
 * The in-memory record of what the React Native side supports: the latest ToggleModel per biz
 * type and the raw JSON last reported. Writers to toggleModels hold this instance's lock.
 */
public final class ToggleController {
    private static volatile ToggleController instance;

    public final HashMap<String, ToggleModel> toggleModels = new HashMap<>();
    public volatile String rawFeatureJson;

    private ToggleController() {
    }

    public static ToggleController getInstance() {
        if (instance == null) {
            synchronized (ToggleController.class) {
                if (instance == null) {
                    instance = new ToggleController();
                }
            }
        }
        return instance;
    }
}

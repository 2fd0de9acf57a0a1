/*
 * Base for DRE feature toggle adapters that seeds a map from toggle key to toggle name. Subclasses
 * and callers read the map through getToggleMap.
 */
package com.dalveren.app.dre;

import com.dalveren.leego.adapter.IDREFeatureToggleAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Title: AbsDREFeatureToggleAdapter
 * Desc: 父类做一些预埋方案
 */
public abstract class AbsDREFeatureToggleAdapter implements IDREFeatureToggleAdapter {

    /**
     * 键为开关的Key，值是toggleName
     */
    @NotNull
    private final Map<String, String> toggleMap = new LinkedHashMap<>();

    /**
     * Both seeded entries map a key to an identical name; LinkedHashMap keeps them in insertion
     * order.
     */
    public AbsDREFeatureToggleAdapter() {
        toggleMap.put("android_dre_engine_preload", "android_dre_engine_preload");
        toggleMap.put("enable_app_dynamic_translation", "enable_app_dynamic_translation");
    }

    @NotNull
    public final Map<String, String> getToggleMap() {
        // Returns the live map rather than a copy, so changes made by any caller are seen by every
        // later reader of this adapter.
        return toggleMap;
    }

}

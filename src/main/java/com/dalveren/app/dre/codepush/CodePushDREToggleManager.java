/*
 * Holds code-push toggles as a key-to-boolean map in a static field, read through the single
 * INSTANCE. The map starts empty, so hasToggle and isToggleOn report false until
 * updateToggleFromCache reloads it from the multi-process MMKV store or setToggleMap replaces it.
 * A reload fills a new map and only then replaces the reference, so a reload that throws leaves
 * the previous map in place.
 */
package com.dalveren.app.dre.codepush;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.dre.IDREToggleManager;
import com.dalveren.leego.js.core.util.HMLog;
import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class CodePushDREToggleManager implements IDREToggleManager {

    @NotNull
    public static final CodePushDREToggleManager INSTANCE = new CodePushDREToggleManager();
    @NotNull
    private static Map<String, Boolean> toggleMap = MapsKt.emptyMap();

    private CodePushDREToggleManager() {
    }

    @Override
    public boolean enableInit() {
        return true;
    }

    @Override
    public boolean hasToggle(@NotNull String key) {
        return toggleMap.containsKey(key);
    }

    @Override
    public boolean isToggleOn(@NotNull String key) {
        // An absent key gives null here and falls through to false, so isToggleOn alone cannot
        // tell a missing toggle from a stored false; hasToggle answers that.
        Boolean b = toggleMap.get(key);
        if (b != null) {
            HMLog.e("CodePushDREToggleManager", "isToggleOn toggle " + key + b);
            return b;
        }
        return false;
    }

    @Override
    public boolean shouldEnterDRESearch() {
        return false;
    }

    public final void updateToggleFromCache() {
        try {
            Map<String, Boolean> map = new LinkedHashMap<>();
            MMKV kv = MMKV.mmkvWithID("codePush_dre_toggle", MMKV.MULTI_PROCESS_MODE);
            String[] keys = kv.allKeys();
            // A null key array still replaces the current map, with an empty one.
            if (null != keys) {
                for (String key : keys) {
                    // Example: a store holding a=true yields the map {a=true}, so hasToggle("b")
                    // is false and isToggleOn("a") is true.
                    boolean decodeBool = kv.decodeBool(key, false);
                    map.put(key, decodeBool);
                    HMLog.e("CodePushDREToggleManager", "decodeBool " + key + " " + decodeBool);
                }
            }
            toggleMap = map;
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
    }

    @NotNull
    public final Map<String, Boolean> getToggleMap() {
        return toggleMap;
    }

    /**
     * Replaces the whole map without merging, and keeps the passed map itself rather than a copy.
     */
    public final void setToggleMap(@NotNull Map<String, Boolean> value) {
        toggleMap = value;
    }
}

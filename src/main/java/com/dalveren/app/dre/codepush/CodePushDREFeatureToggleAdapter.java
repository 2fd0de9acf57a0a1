/*
 * Answers feature-toggle queries in two layers. An entry in CodePushDREToggleManager's map wins
 * outright. Otherwise the key is mapped through the inherited toggle map to an MMKV key, and the
 * boolean stored under that key is read. Any missing step yields false.
 */
package com.dalveren.app.dre.codepush;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.dre.AbsDREFeatureToggleAdapter;
import com.dalveren.leego.js.core.util.HMLog;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

public final class CodePushDREFeatureToggleAdapter extends AbsDREFeatureToggleAdapter {

    @NotNull
    public static final CodePushDREFeatureToggleAdapter INSTANCE = new CodePushDREFeatureToggleAdapter();

    private CodePushDREFeatureToggleAdapter() {
    }

    @NotNull
    @Override
    public String ccmsConfig(String key) {
        return "";
    }

    @Override
    public boolean isFeatureOn(String key) {
        if (key == null) return false;

        CodePushDREToggleManager cptm = CodePushDREToggleManager.INSTANCE;
        // Example: if the manager map holds key=false, this returns false and the MMKV feature
        // store is never opened.
        if (cptm.hasToggle(key)) {
            return cptm.isToggleOn(key);
        }

        // The value mapped to the key is not used directly; it becomes the lookup key in the MMKV
        // feature store.
        String featureHash = getToggleMap().get(key);
        if (featureHash == null) {
            return false;
        }

        // Stays false when the store lookup throws; the exception goes to the non-fatal tracker
        // instead of to the caller.
        boolean decodeBool = false;
        try {
            MMKV kv = MMKV.mmkvWithID("codePush_dre_feature_toggle", MMKV.MULTI_PROCESS_MODE);
            decodeBool = kv.decodeBool(featureHash, false);
            HMLog.e("CodePushDREFeatureToggleAdapter", "decodeBool featureHash " + decodeBool);
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }

        return decodeBool;
    }
}

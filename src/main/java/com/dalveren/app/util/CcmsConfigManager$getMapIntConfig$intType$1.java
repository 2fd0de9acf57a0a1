package com.dalveren.app.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token for Map<String, Integer>, the type of a CCMS config read as a map from name to
 * int (CybereyeRecords reads its duration range with it), so the values keep their type when read.
 */
public class CcmsConfigManager$getMapIntConfig$intType$1 extends TypeToken<Map<String, Integer>> {
    public CcmsConfigManager$getMapIntConfig$intType$1() {
    }
}

/*
 * Gson type token for the Map<Integer, Long> stored as probeMap.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ActionIdListStore$1 extends TypeToken<Map<Integer, Long>> {
    public ActionIdListStore$1() {
    }
}

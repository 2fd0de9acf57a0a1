/*
 * Gson type token for the Map<Long, Long> stored as parentActionMap.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ActionIdListStore$4 extends TypeToken<Map<Long, Long>> {
    public ActionIdListStore$4() {
    }
}

/*
 * Gson type token for the sorted id set built by getActionStore.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.SortedSet;

class ActionIdListStore$5 extends TypeToken<SortedSet<Long>> {
    public ActionIdListStore$5() {
    }
}

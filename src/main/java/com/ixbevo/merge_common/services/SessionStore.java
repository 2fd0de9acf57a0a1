/*
 * Declares a store of keyed Gson data, raw item and history lists, removal by index and full
 * clearing.
 */
package com.ixbevo.merge_common.services;

import java.util.ArrayList;

public interface SessionStore {
    void clearAll();

    ArrayList getHistory();

    ArrayList getItems();

    void putData(String key, com.google.gson.JsonObject data);

    void removeAt(int index);

    /** The service's task handlers, both lists, for the message center to register. */
    @SuppressWarnings("unchecked")
    default java.util.List<com.ixbevo.merge_common.services.message.TaskNameListener> getTaskNameListeners() {
        // Items come first, then history. The result is a new list, so adding to it leaves both
        // source lists unchanged.
        java.util.List<com.ixbevo.merge_common.services.message.TaskNameListener> listeners = new ArrayList<>(getItems());
        listeners.addAll(getHistory());
        return listeners;
    }
}

package com.ixbevo.merge_common.services;

import java.util.ArrayList;

/**
 * Both lists are raw ArrayList, and removeAt works by position.
 */
public interface SessionStore {
    void clearAll();

    ArrayList getHistory();

    ArrayList getItems();

    void putData(String key, com.google.gson.JsonObject data);

    void removeAt(int index);
}

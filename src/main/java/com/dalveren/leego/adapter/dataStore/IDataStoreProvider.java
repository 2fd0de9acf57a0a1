package com.dalveren.leego.adapter.dataStore;

/**
 * The host's key-value store for the engine's state that must outlive the app process.
 */
public interface IDataStoreProvider {

    /** The value saved under key, or null. */
    String load(String key);

    void savePersist(String key, String value);
}

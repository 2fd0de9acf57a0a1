/*
 * Adds nothing to DataStoreBase: it only passes the given DataStore2 up and defines no preferences
 * of its own.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class CoreDataStore extends DataStoreBase {
    public CoreDataStore(@NotNull DataStore2 dataStore2) {
        super(dataStore2);
    }
}

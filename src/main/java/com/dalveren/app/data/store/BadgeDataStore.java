/*
 * Holds one boolean flag, stored under "is_badge_count_cleared" in the given DataStore2 and read
 * as false until something sets it.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.BooleanPref;
import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class BadgeDataStore extends DataStoreBase {

    @NotNull
    public final BooleanPref badgeCountCleared;

    public BadgeDataStore(@NotNull DataStore2 dataStore2) {
        super(dataStore2);
        this.badgeCountCleared = new BooleanPref(dataStore2, "is_badge_count_cleared", false);
    }
}

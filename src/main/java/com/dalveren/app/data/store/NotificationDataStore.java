/*
 * Holds the notification sound settings in a DataStore2: whether sound is on, read as true until
 * set, and the chosen sound's id, read as "-1" until set.
 */
package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.BooleanPref;
import com.dalveren.app.util.datastore.DataStoreBase;
import com.dalveren.app.util.datastore.StringPref;
import com.dalveren.core.datastore.DataStore2;

import org.jetbrains.annotations.NotNull;

public final class NotificationDataStore extends DataStoreBase {

    @NotNull
    public final BooleanPref soundEnabled;

    @NotNull
    public final StringPref soundId;

    /** The selected sound's id: soundId, under the name the sound selector reads it by. */
    @NotNull
    public final StringPref selectedSound;

    public NotificationDataStore(DataStore2 dataStore2) {
        super(dataStore2);
        this.soundId = new StringPref(dataStore2, "notification_sound_id_pref", "-1");
        // Same object as soundId, not a copy, so a write through either one changes what both
        // read.
        this.selectedSound = this.soundId;
        this.soundEnabled = new BooleanPref(dataStore2, "notification_sound_enable_pref", true);
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled.getValue();
    }
}

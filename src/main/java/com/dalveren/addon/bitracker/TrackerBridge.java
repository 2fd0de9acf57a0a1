/*
 * Tracking contract: setUserId, setPayload, clearEvent and trackActionsRealTime return nothing,
 * track turns a BiEvent into a BiTrackerSendResult, getEvent returns a BiTrackerConfigResult, and
 * every other getter returns a BiTrackerStatusResult for a string argument.
 */
package com.dalveren.addon.bitracker;

import com.google.gson.JsonObject;
import com.dalveren.addon.bitracker.proto.BiEvent;
import com.dalveren.addon.bitracker.proto.BiTrackerConfigResult;
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult;
import com.dalveren.addon.bitracker.proto.BiTrackerStatusResult;

import org.jetbrains.annotations.NotNull;

public interface TrackerBridge {

    void setUserId(@NotNull String input);

    /**
     * Each lookup takes its key as a String, even where the parameter is called integerKey.
     */
    @NotNull
    BiTrackerConfigResult getEvent(@NotNull String integerKey);

    @NotNull
    BiTrackerStatusResult getPayloadByKey(@NotNull String integerKey);

    @NotNull
    BiTrackerStatusResult getPayloadByName(@NotNull String integerKey);

    void clearEvent(@NotNull String integerKey);

    @NotNull
    BiTrackerSendResult track(@NotNull BiEvent input);

    void setPayload(@NotNull JsonObject input);

    @NotNull
    BiTrackerStatusResult getEvents(@NotNull String input);

    @NotNull
    BiTrackerStatusResult getEventsByType(@NotNull String input);

    @NotNull
    BiTrackerStatusResult getEventsByPage(@NotNull String pageName);

    void trackActionsRealTime(@NotNull String data);
}

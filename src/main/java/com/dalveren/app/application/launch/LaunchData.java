/*
 * Holds process-wide launch records in static concurrent maps and turns them into Gson JSON for
 * reporting. collectEvents and collectSessions read the maps without removing anything, and
 * clearEvents and clearSessions empty them afterwards. Both collectors swallow exceptions and
 * return whatever they built before the failure.
 */
package com.dalveren.app.application.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class LaunchData {

    @NotNull
    public static ConcurrentHashMap<Integer, ArrayList<JsonObject>> eventsById
            = new ConcurrentHashMap<>();

    /**
     * The map has two levels: each outer entry maps keys to session objects, and collectSessions
     * flattens every inner map into one array.
     */
    @NotNull
    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>> sessionsByName
            = new ConcurrentHashMap<>();

    @NotNull
    public static ConcurrentHashMap<String, LaunchEntry> cpuMonitors
            = new ConcurrentHashMap<>();

    public static int sampleLimit = 100;
    public static boolean enabled = true;
    public static boolean active = true;

    /**
     * Sets "first" to false on each stored session in place, so the objects held in the map change
     * too. Sessions are added in map iteration order, which is unspecified.
     */
    @NotNull
    public static JsonArray collectSessions() {
        JsonArray sessions = new JsonArray();
        try {
            for (ConcurrentHashMap<String, JsonObject> concurrentHashMap : sessionsByName.values()) {
                Iterator iterator = concurrentHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    JsonObject session = concurrentHashMap.get((String) iterator.next());
                    if (session != null) {
                        // The value is discarded. The call throws for a session without a
                        // primitive com_id, and the catch then ends the whole walk, returning only
                        // the sessions added so far.
                        session.get("com_id").getAsString();
                        session.addProperty("first", false);
                        sessions.add(session);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return sessions;
    }

    /**
     * Builds an object whose keys are the ids as decimal strings and whose values are arrays of
     * that id's events. For example, id 3 with two events gives {"3":[e1,e2]}. An id whose list is
     * null, or was removed between the key walk and get, gets an empty array.
     */
    @NotNull
    public static JsonObject collectEvents() {
        JsonObject events = new JsonObject();
        try {
            ConcurrentHashMap<Integer, ArrayList<JsonObject>> concurrentHashMap = eventsById;
            if (concurrentHashMap != null) {
                Iterable iterable = concurrentHashMap.keySet();
                if (iterable != null) {
                    for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
                        int intValue = ((Integer) iterator.next()).intValue();
                        JsonArray eventArray = new JsonArray();
                        ArrayList<JsonObject> arrayList = eventsById.get(intValue);
                        if (arrayList != null) {
                            for (JsonObject event : arrayList) {
                                eventArray.add(event);
                            }
                        }
                        events.add(String.valueOf(intValue), eventArray);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return events;
    }

    /** Drops the collected events once they have been reported. */
    public static void clearEvents() {
        eventsById.clear();
    }

    /** Drops the collected sessions once they have been reported. */
    public static void clearSessions() {
        sessionsByName.clear();
    }

    public static final class LaunchEntry {
    }
}

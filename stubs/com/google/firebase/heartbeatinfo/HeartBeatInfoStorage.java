/*
 * Stand-in for Firebase's heartbeat storage as the app's shrunk code calls it: the heartbeats
 * recorded so far (one k per user agent, with its dates), c() to read them, b() to clear them.
 */
package com.google.firebase.heartbeatinfo;

import java.util.ArrayList;
import java.util.List;

public class HeartBeatInfoStorage {
    private final List<k> heartBeats = new ArrayList<>();

    public synchronized List<k> c() {
        return new ArrayList<>(heartBeats);
    }

    public synchronized void b() {
        heartBeats.clear();
    }
}

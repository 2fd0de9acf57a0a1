/*
 * Stand-in for Firebase's heartbeat controller (com.google.firebase.heartbeatinfo's
 * DefaultHeartBeatController, shrunk to f in the app's code): a holds the provider of the
 * heartbeat storage that the app's header task (heartbeatinfo.d kind 0) reads and clears.
 */
package com.google.firebase.heartbeatinfo;

import com.google.firebase.inject.b_2;

public class f {
    public final b_2<HeartBeatInfoStorage> a;

    public f(b_2<HeartBeatInfoStorage> a) {
        this.a = a;
    }
}

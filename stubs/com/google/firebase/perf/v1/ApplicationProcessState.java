// Stand-in for Firebase Performance's ApplicationProcessState (com.google.firebase.perf.v1): whether
// the app was in the foreground or background when a metric was taken.
package com.google.firebase.perf.v1;

public enum ApplicationProcessState {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}

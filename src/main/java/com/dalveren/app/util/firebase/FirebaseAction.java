package com.dalveren.app.util.firebase;

/**
 * A Firebase call held until Firebase has finished starting (see FirebaseFinishNotifier), then run.
 */
public interface FirebaseAction {
    void run();
}

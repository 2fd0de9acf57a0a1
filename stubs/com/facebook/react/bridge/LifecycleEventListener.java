// Stand-in for React Native's com.facebook.react.bridge.LifecycleEventListener: told when the host activity resumes, pauses, ends.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}

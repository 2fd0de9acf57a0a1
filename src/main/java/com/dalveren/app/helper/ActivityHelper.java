package com.dalveren.app.helper;

/**
 * Helpers bound to one activity. Callback is the role of a screen component the helpers are
 * handed to (HomeScreenComponent takes it).
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public interface Callback {
    }
}

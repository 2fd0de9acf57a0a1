package com.dalveren.app.util;

import android.app.Activity;

/**
 * A screen that hands out the activity it runs in (the home screen gives itself).
 */
public interface ContextProvider {
    Activity getContext();
}

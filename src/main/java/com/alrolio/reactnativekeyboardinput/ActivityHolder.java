package com.alrolio.reactnativekeyboardinput;

import android.app.Activity;

/**
 * The activity the keyboard input package works in (its current React activity); null while none
 * is held.
 */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static Activity activity;
}

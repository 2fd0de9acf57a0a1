/*
 * Shares one static mutable list of activities across the process; callers add, remove and read it
 * directly.
 */
package com.dalveren.dalnezo.common.ui;

import android.app.Activity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A simple global registry list.
 */
public final class ActivityRegistry {

    @NotNull
    public static final ArrayList<Activity> activities = new ArrayList<>();
}

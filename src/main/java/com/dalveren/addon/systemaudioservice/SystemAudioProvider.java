/*
 * Declares one query that returns an integer audio state for a given context.
 */
package com.dalveren.addon.systemaudioservice;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface SystemAudioProvider {
    int getAudioState(@NotNull Context context);
}

/*
 * Declares app-info access: configure with a Context and a response callback, init, checks for
 * installed and foreground state, and reading an AppInfo2.
 */
package com.dalveren.addon.application;

import android.content.Context;

import com.dalveren.addon.application.proto.AppInfo2;
import com.dalveren.addon.application.proto.ResponseCallback2;

import org.jetbrains.annotations.NotNull;

public interface ApplicationInfoProvider {

    void configure(@NotNull Context context, @NotNull ResponseCallback2 callback);

    void init();

    boolean isInstalled(@NotNull Context context);

    boolean isForeground(@NotNull Context context);

    @NotNull
    AppInfo2 getAppInfo();
}

/*
 * Maps the home page id to NativeHomeRefreshManager. The id is read once, when this class
 * initializes, so a later change to the id leaves the old key in place.
 */
package com.dalveren.app.dynamic.refresh;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;

public final class RefreshableRegistry {
    @NotNull
    public final static Map<String, Refreshable> refreshableByKey = MapsKt.mapOf(
            new Pair<>(NativeHomeRefreshManager.getHomePageId(), NativeHomeRefreshManager.INSTANCE)
    );
}

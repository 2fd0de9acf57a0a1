package com.dalveren.app.application;

import com.dalveren.app.util.diff.RegionDiffApiHolder;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke asks RegionDiffApiHolder for its current api; nothing is cached.
 */
public final class DiffInstanceFunction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return RegionDiffApiHolder.getApi();
    }
}

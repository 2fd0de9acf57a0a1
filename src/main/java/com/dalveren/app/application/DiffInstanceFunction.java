package com.dalveren.app.application;

import com.dalveren.app.util.diff.DiffManager;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke asks the DiffManager singleton for its current value; nothing is cached.
 */
public final class DiffInstanceFunction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return DiffManager.getInstance().getValue();
    }
}

/*
 * Holds an on/off flag; the constructor ignores its key and leaves the flag false.
 */
package com.dalveren.app.dynamic.utils;

import org.jetbrains.annotations.NotNull;

/**
 * @noinspection ALL
 */
public final class DynamicFlag {
	public boolean enabled;

	public DynamicFlag(@NotNull String key) {
	}
}

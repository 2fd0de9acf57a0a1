/*
 * Supplies the shared native home refresher as the refresh controller for the dynamic wrapper
 * layer.
 */
package com.dalveren.app.dynamic.wrapper;

import com.ixbevo.dynamic.wrapper.RefreshController;

import org.jetbrains.annotations.NotNull;

/**
 * @noinspection ALL
 */
public final class RefreshProvider extends BaseDynamicWrapper {

	@Override
	@NotNull
	public RefreshController refresh() {
		return NativeHomeRefresher.INSTANCE;
	}
}

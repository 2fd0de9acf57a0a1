/*
 * A singleton Provider whose get builds a new ContactDataSource on every call and returns it typed
 * as Object.
 */
package com.dalveren.app.ui.datapoint.sources;

import javax.inject.Provider;

public final class SourceFactory implements Provider {
	public static final SourceFactory INSTANCE = new SourceFactory();

	@Override
	public final Object get() {
		return new ContactDataSource();
	}
}

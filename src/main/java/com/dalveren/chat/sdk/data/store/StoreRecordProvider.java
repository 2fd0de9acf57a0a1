/*
 * Hands out a new StoreRecord on each get() call. The shared INSTANCE holds no state, so it can be
 * reused freely.
 */
package com.dalveren.chat.sdk.data.store;

import javax.inject.Provider;

public final class StoreRecordProvider implements Provider<StoreRecord>{
	public static final StoreRecordProvider INSTANCE = new StoreRecordProvider();

	public StoreRecordProvider() {
	}

	@Override
	public StoreRecord get() {
		return new StoreRecord();
	}
}

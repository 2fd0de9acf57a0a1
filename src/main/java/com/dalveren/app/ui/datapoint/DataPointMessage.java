/*
 * Hands the DataPointBridge base a one-element handler list holding the given ContactDataSource.
 * The list is built once in the constructor, and getHandlers returns that same list on every call.
 */
package com.dalveren.app.ui.datapoint;

import com.dalveren.addon.datapoint.proto.DataPointBridge;
import com.dalveren.app.ui.datapoint.sources.ContactDataSource;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DataPointMessage extends DataPointBridge {
	@NotNull
	public final List<DataPointBridge.Handler2> items;

	public DataPointMessage(@NotNull ContactDataSource contactDataSource) {
		this.items = CollectionsKt.listOf(contactDataSource);
	}

	@Override
	@NotNull
	public final List<DataPointBridge.Handler2> getHandlers() {
		return this.items;
	}
}

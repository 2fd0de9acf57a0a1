/*
 * Holds one DataPointBridge.Listener, which is fixed at construction and read through the public
 * final proto field.
 */
package com.dalveren.app.ui.datapoint.sources;

import com.dalveren.addon.datapoint.proto.DataPointBridge;

import org.jetbrains.annotations.NotNull;

public final class ProtoHolder {
	@NotNull
	public final DataPointBridge.Listener proto;

	public ProtoHolder(@NotNull DataPointBridge.Listener listener) {
		this.proto = listener;
	}
}

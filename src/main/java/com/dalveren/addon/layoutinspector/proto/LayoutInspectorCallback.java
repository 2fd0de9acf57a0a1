/*
 * Receives the outcome of a layout inspection as a DataResponse whose payload is typed only as
 * Object.
 */
package com.dalveren.addon.layoutinspector.proto;

import com.dalveren.react.sdk.bridge.protocol.DataResponse;

import org.jetbrains.annotations.NotNull;

public interface LayoutInspectorCallback {
    void onResponse(@NotNull DataResponse<Object> response);
}

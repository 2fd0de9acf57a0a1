package com.dalveren.addon.layoutinspector.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface LayoutInspectorCallback {
    /**
     * The response payload is typed only as Object, so receivers must cast it.
     */
    void onResponse(@NotNull ApiResult<Object> response);
}

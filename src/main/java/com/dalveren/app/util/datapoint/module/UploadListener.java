/*
 * Callback for a finished upload; implementations here treat the second argument as the request
 * id.
 */
package com.dalveren.app.util.datapoint.module;

import com.dalveren.app.util.datapoint.base.common.DataPointType;

import org.jetbrains.annotations.NotNull;

public interface UploadListener {

    void onUploadResult(@NotNull DataPointType type, @NotNull String str);
}

package com.dalveren.luban.api.custom;

import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CustomMetricRecorder {

    void start();

    void stop();

    /**
     * Each record method returns a non-null CustomDataBuffer. The sample and range lists are raw
     * types, so their element types are not checked at compile time.
     */
    @NotNull
    CustomDataBuffer recordSamples(@NotNull List samples);

    @NotNull
    CustomDataBuffer recordRanges(@NotNull List ranges);

    @NotNull
    CustomDataBuffer recordText(@NotNull String text);

    @NotNull
    CustomDataBuffer recordValue(double value);

}

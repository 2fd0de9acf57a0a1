package com.dalveren.luban.api.custom;

import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CustomMetricRecorder {

    void start();

    void stop();

    /**
     * Each record method returns a non-null CustomDataBuffer. Samples are the event's values,
     * ranges its dimensions.
     */
    @NotNull
    CustomDataBuffer recordSamples(@NotNull List<Double> samples);

    @NotNull
    CustomDataBuffer recordRanges(@NotNull List<String> ranges);

    @NotNull
    CustomDataBuffer recordText(@NotNull String text);

    @NotNull
    CustomDataBuffer recordValue(double value);

}

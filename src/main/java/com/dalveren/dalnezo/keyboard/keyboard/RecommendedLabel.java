package com.dalveren.dalnezo.keyboard.keyboard;

import androidx.annotation.NonNull;

/**
 * A label and the value it stands for; null values become empty strings.
 */
public final class RecommendedLabel {

    @NonNull
    public final String label;


    @NonNull
    public final String value;

    public RecommendedLabel(String label, String value) {
        // Normalising here lets readers of both fields skip null checks, as @NonNull declares.
        this.label = (label == null ? "" : label);
        this.value = (value == null ? "" : value);
    }
}

package com.dalveren.dalnezo.keyboard.keyboard;

import androidx.annotation.NonNull;

/**
 * A label and its description; null values become empty strings.
 */
public final class RecommendedLabel {

    @NonNull
    public final String label;


    @NonNull
    public final String description;

    public RecommendedLabel(String label, String description) {
        // Normalising here lets readers of both fields skip null checks, as @NonNull declares.
        this.label = (label == null ? "" : label);
        this.description = (description == null ? "" : description);
    }
}

/*
 * Base class that records the section type string each subclass passes up.
 */
package com.dalveren.app.network.diagnosis;

import org.jetbrains.annotations.NotNull;

public class DiagnosisSection {
    public String type;

    public DiagnosisSection(@NotNull String type) {
        this.type = type;
    }
}

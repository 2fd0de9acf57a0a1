package com.dalveren.app.network.http.data;

/**
 * One server feature toggle: its name and whether it is on. Read and written by
 * FeatureToggle$TypeAdapter ("name", "toggle").
 */
public final class FeatureToggle {
    public boolean toggle;
    public String name;

    public FeatureToggle() {
    }
}

package com.dalveren.datacollection.coreinterfaces;

import org.jetbrains.annotations.NotNull;

/**
 * Collected data tagged with the business (the feature or screen) it was collected for.
 */
public abstract class BusinessIdentity {
    @NotNull
    public final String businessIdentifier;

    protected BusinessIdentity(@NotNull String businessIdentifier) {
        this.businessIdentifier = businessIdentifier;
    }
}

/*
 * Labels why a cleanup ran, using four nested subclasses. Each has a shared instance and a
 * toString that gives its readable name, such as "Storage limit exceeded". None overrides equals,
 * so two reasons compare equal only when they are the same object, and a check against instance
 * matches only that shared object.
 */
package com.dalveren.diskusagemanager.data;

import org.jetbrains.annotations.NotNull;

public abstract class CleanUpReason {

    public static final class ActiveCleanup extends CleanUpReason {

        @NotNull
        public static final ActiveCleanup instance = new ActiveCleanup();

        @Override
        @NotNull
        public final String toString() {
            return "Active cleanup";
        }
    }

    public static final class EarlyCleanup extends CleanUpReason {

        @NotNull
        public static final EarlyCleanup instance = new EarlyCleanup();

        @Override
        @NotNull
        public final String toString() {
            return "Early cleanup";
        }
    }

    public static final class ExtremeCleanup extends CleanUpReason {

        @NotNull
        public static final ExtremeCleanup instance = new ExtremeCleanup();

        @Override
        @NotNull
        public final String toString() {
            return "Extreme cleanup";
        }
    }

    public static final class StorageLimitExceeded extends CleanUpReason {

        @NotNull
        public static final StorageLimitExceeded instance = new StorageLimitExceeded();

        @Override
        @NotNull
        public final String toString() {
            return "Storage limit exceeded";
        }
    }
}

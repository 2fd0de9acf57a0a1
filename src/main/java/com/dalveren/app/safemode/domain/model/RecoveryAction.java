/*
 * Defines the recovery steps a safe-mode solution can run, each a SafeModeAction. Most variants
 * carry no data and are shared through INSTANCE, so they can be compared by identity. CleanData
 * keeps the argument array of the command it came from.
 */
package com.dalveren.app.safemode.domain.model;

import org.jetbrains.annotations.NotNull;

public abstract class RecoveryAction implements SafeModeAction {

    /**
     * args is stored as given, not copied, so later changes to the array are visible here.
     */
    public static final class CleanData extends RecoveryAction {
        @NotNull
        public final String[] args;

        public CleanData(@NotNull String[] args) {
            this.args = args;
        }
    }

    public static final class Exit extends RecoveryAction {
        @NotNull
        public static final Exit INSTANCE = new Exit();
    }

    /**
     * Ignore has no INSTANCE, and SafeModeMapper never produces it. Each use creates a new object,
     * so compare it by type, not identity.
     */
    public static final class Ignore extends RecoveryAction {
    }

    public static final class Logoff extends RecoveryAction {
        @NotNull
        public static final Logoff INSTANCE = new Logoff();
    }

    public static final class Relaunch extends RecoveryAction {
        @NotNull
        public static final Relaunch INSTANCE = new Relaunch();
    }

    public static final class ResetApp extends RecoveryAction {
        @NotNull
        public static final ResetApp INSTANCE = new ResetApp();
    }

    public static final class ResetRn extends RecoveryAction {
        @NotNull
        public static final ResetRn INSTANCE = new ResetRn();
    }

    public static final class UpdateApp extends RecoveryAction {
        @NotNull
        public static final UpdateApp INSTANCE = new UpdateApp();
    }

    public static final class UpdateRn extends RecoveryAction {
        @NotNull
        public static final UpdateRn INSTANCE = new UpdateRn();
    }
}

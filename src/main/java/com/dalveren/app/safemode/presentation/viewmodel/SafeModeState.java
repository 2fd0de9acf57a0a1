/*
 * Immutable state published by the view model. complete and isExternalCacheUsable come from
 * constructor arguments, while isLoading is always false because every constructor sets it so.
 * equals and hashCode cover all three flags, with weights 1, 31 and 961 so each of the eight
 * combinations hashes differently.
 */
package com.dalveren.app.safemode.presentation.viewmodel;

import org.jetbrains.annotations.NotNull;

import text.AppHelper;
import unnamed.Invoker;

public final class SafeModeState {
    public final boolean complete;
    public final boolean isLoading;
    /** Whether the external cache can be used (ClearAppCacheStateUpdater's check); false until checked. */
    public final boolean isExternalCacheUsable;

    public SafeModeState(boolean complete) {
        // The one-argument form, used for the initial state, sets isExternalCacheUsable to false.
        this(complete, false);
    }

    public SafeModeState(boolean complete, boolean isExternalCacheUsable) {
        this.isLoading = false;
        this.complete = complete;
        this.isExternalCacheUsable = isExternalCacheUsable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SafeModeState)) {
            return false;
        }
        SafeModeState safeModeState = (SafeModeState) obj;
        return this.isLoading == safeModeState.isLoading && this.complete == safeModeState.complete
                && this.isExternalCacheUsable == safeModeState.isExternalCacheUsable;
    }

    @Override
    public final int hashCode() {
        // Example: complete true, isLoading false and isExternalCacheUsable true give 1 + 0 + 961
        // = 962.
        return (this.complete ? 1 : 0) + ((this.isLoading ? 1 : 0) * 31) + (this.isExternalCacheUsable ? 961 : 0);
    }

    @Override
    @NotNull
    public final String toString() {
        // isExternalCacheUsable does not appear in the text, so two states that are not equal can
        // print the same.
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("SafeModeState(isLoading=").append(this.isLoading).append(", complete="), this.complete, ')');
    }
}

/*
 * A stateless model: any two instances are equal, every instance hashes to 0, and toString always
 * prints show=false, so all of them stand for the same state.
 */
package com.ixbevo.merge_common.ui.base.model;

import org.jetbrains.annotations.NotNull;

public final class LoadingBoxModel {

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LoadingBoxModel)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "LoadingBoxModel(show=" + false + ")";
    }
}

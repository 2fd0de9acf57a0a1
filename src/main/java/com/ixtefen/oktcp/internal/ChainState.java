/*
 * Carries the result back through the interceptors, along with the forward chain of the matching
 * step.
 */
package com.ixtefen.oktcp.internal;

import com.ixtefen.oktcp.PackStatusChecker;

public final class ChainState {
    public PackStatusChecker result;
    public ChainRequest chainRequest;

    public ChainState(PackStatusChecker result) {
        this.result = result;
    }
}

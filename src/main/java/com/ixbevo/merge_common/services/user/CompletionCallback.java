/*
 * A callback with a single onComplete hook that carries no result.
 */
package com.ixbevo.merge_common.services.user;

public interface CompletionCallback {
    void onComplete();
}

/*
 * Reports that a sync finished, or that it failed with an exception.
 */
package com.ixtefen.reactpush.v2.sync;

public interface SyncCallback {
    void onSuccess();

    void onFailure(Exception e);
}

package com.ixtefen.reactpush.listener;

/**
 * Told about one bundle update request: when it starts, and how it ends (a result, or an error).
 * A bundle update is a sync, so this is a SyncListener whose completion is its result.
 */
public interface UpdateCallback extends SyncListener {

    @Override
    default void onComplete(boolean manifestChanged) {
        onResult(manifestChanged);
    }

    void onStart();

    void onResult(boolean isSuccess);

    void onError(Exception error);
}

/*
 * Holds one callback and passes completion to it, with no behaviour of its own.
 */
package com.renreren.login.v2.common.impl;

import com.dalveren.app.util.diff.UserCompleteCallback;
import com.ixbevo.merge_common.services.user.CompletionCallback;

/**
 * Adapts a UserCompleteCallback to CompletionCallback. onComplete is passed straight
 * through.
 */
public final class UserCompleteCallbackAdapter implements CompletionCallback {
    public final CompletionCallback callback;

    /**
     * The argument is stored in a CompletionCallback field, so this compiles only because
     * UserCompleteCallback is a CompletionCallback; a null argument fails later, in onComplete.
     */
    public UserCompleteCallbackAdapter(UserCompleteCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        this.callback.onComplete();
    }
}

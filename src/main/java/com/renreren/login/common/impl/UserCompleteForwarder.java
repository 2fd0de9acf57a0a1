/*
 * Wraps the given callback as a CompletionCallback and forwards each onComplete call to it
 * unchanged, adding no state or checks.
 */
package com.renreren.login.common.impl;

import com.dalveren.app.util.diff.UserCompleteCallback;
import com.ixbevo.merge_common.services.user.CompletionCallback;

public final class UserCompleteForwarder implements CompletionCallback {
    public final CompletionCallback delegate;

    public UserCompleteForwarder(UserCompleteCallback userCompleteCallback) {
        this.delegate = userCompleteCallback;
    }

    @Override
    public final void onComplete() {
        this.delegate.onComplete();
    }
}

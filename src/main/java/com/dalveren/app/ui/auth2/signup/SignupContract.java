/*
 * Declares the two calls a signup screen offers: taking a RelinkPresenter as its user model, and
 * retrying.
 */
package com.dalveren.app.ui.auth2.signup;

import org.jetbrains.annotations.NotNull;

public interface SignupContract {
    void setUserModel(@NotNull RelinkPresenter relinkPresenter);

    void onRetry();
}

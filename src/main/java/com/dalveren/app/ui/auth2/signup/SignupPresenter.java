/*
 * Presenter bound to SignUpView through BasePresenter; its initView and refreshView overrides have
 * empty bodies.
 */
package com.dalveren.app.ui.auth2.signup;

import com.dalveren.app.ui.base.BasePresenter;

public final class SignupPresenter extends BasePresenter<SignUpView> {
    @Override
    public final void initView() {
    }

    @Override
    public final void refreshView() {
    }
}

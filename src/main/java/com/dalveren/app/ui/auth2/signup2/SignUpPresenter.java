/*
 * Phone sign-up presenter that adds only a SignUpInteractor, fixed at construction, to the lazy
 * view lookup and event binding of BaseSignUpPresenter.
 */
package com.dalveren.app.ui.auth2.signup2;

import com.dalveren.app.domain.interactor.SignUpInteractor;

import org.jetbrains.annotations.NotNull;

public final class SignUpPresenter extends BaseSignUpPresenter<PhoneSignUpView> {

    @NotNull public final SignUpInteractor signUpInteractor;

    public SignUpPresenter(@NotNull SignUpInteractor signUpInteractor) {
        this.signUpInteractor = signUpInteractor;
    }
}

/*
 * Presenter for the phone login view that holds the loading flag, the entered phone number, and a
 * CheckNumberValidSubscriber tied to its init and destroy lifecycle.
 */
package com.dalveren.app.ui.auth2.login.v2;

import com.dalveren.app.domain.interactor.SignUpInteractor;
import com.dalveren.app.ui.auth2.login.BaseLoginPresenter;
import com.ixbevo.login.common.vm.LoginCommonViewModel;

import org.jetbrains.annotations.NotNull;

public final class LoginPresenter extends BaseLoginPresenter<PhoneLoginView>
{

    public SignUpInteractor userInteractor;

    public LoginCommonViewModel loginViewModel;

    public boolean isLoading;
    /**
     * Starts as an empty string rather than null, so it can be read before any input.
     */
    @NotNull
    public String phoneNumber = "";

    @NotNull
    public final CheckNumberValidSubscriber eventRegistrar = new CheckNumberValidSubscriber(this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The subscriber registered in onInit is removed here, so it does not keep receiving
        // events after the presenter is destroyed.
        eventRegistrar.unregister();
    }

    @Override
    public final void onInit() {
        super.onInit();
        eventRegistrar.register();
    }
}

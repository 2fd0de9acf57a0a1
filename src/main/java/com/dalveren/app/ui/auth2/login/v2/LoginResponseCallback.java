/*
 * Gateway callback for a login request that hands both outcomes to the presenter's current view.
 * It does this by posting work to the view, so the handling runs later through the view's queue
 * rather than inside this callback.
 */
package com.dalveren.app.ui.auth2.login.v2;

import com.ixbevo.login.common.net.LoginResponse2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class LoginResponseCallback implements GatewayCallback<LoginResponse2>
{
    public final LoginPresenter presenter;

    public LoginResponseCallback(LoginPresenter loginPresenter) {
        presenter = loginPresenter;
    }

    @Override
    public final void onSuccess(final LoginResponse2 response) {
        // errorData is ignored on failure.
        PhoneLoginView v = presenter.getView();
        v.post(new androidx.camera.camera2.internal.compat.o(5, v, response));
    }

    @Override
    public final void onError(final int errorCode, final String errorMessage, final String errorData) {
        PhoneLoginView view = presenter.getView();
        // The posted ErrorDialogRunnable hides loading and reports the formatted code and message
        // once the view runs it.
        view.post(new ErrorDialogRunnable(view, errorCode, errorMessage));
    }
}

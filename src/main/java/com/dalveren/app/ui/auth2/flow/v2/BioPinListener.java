/*
 * Adapts BioPinLoginController callbacks to LoginMultiMethodFlow. A successful check restores the
 * default login screen, and a successful login passes the token to the flow. A failure shows a
 * formatted network error on the flow's login view, and a dismiss is forwarded to the view when it
 * implements LoginStateListener. Each event is logged under the LoginMultiMethodFlow tag.
 */
package com.dalveren.app.ui.auth2.flow.v2;

import com.renreren.common.ui.indexablerv.database.DebugConfig;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.login.v2.spp.LoginStateListener;
import com.ixbevo.login.common.model.LoginCheckResult;
import com.ixbevo.login.common.net.AppLoginMethod;
import com.ixbevo.login.common.ui.BioPinLoginController;

import org.jetbrains.annotations.NotNull;

import text.LogHelper;

public final class BioPinListener extends BioPinLoginController.LoginCallbackAdapter {
    public final LoginMultiMethodFlow flow;

    @Override
    public final void onCheckSuccess(@NotNull LoginCheckResult.LoginCheckSuccess success) {
        LoginMultiMethodFlow flow = this.flow;
        // A finished flow is left untouched, so a late check result neither hides loading nor
        // changes screens.
        if (!flow.isFinished()) {
            flow.hideLoading();
            flow.showDefaultLogin();
        }
    }

    @Override
    public final void onLoginSuccess(@NotNull String loginToken, @NotNull AppLoginMethod method, @NotNull LoginCheckResult.LoginCheckSuccess data) {
        LogHelper.logInfo("LoginMultiMethodFlow", "onBioPinSuccess -->");
        this.flow.loginWithToken(loginToken);
    }

    @Override
    public final void onLoginFailed(Integer errorCode, String errorMsg) {
        // errorCode is a boxed Integer and may be null; it is concatenated as is and passed
        // unchanged to DebugConfig.formatError.
        LogHelper.logInfo("LoginMultiMethodFlow", "onBioPinError --> errorCode:" + errorCode + ", errorMsg:" + errorMsg);
        ILoginSignUpView view = this.flow.getLoginView();
        if (view != null) {
            view.onNetworkError(DebugConfig.formatError(errorCode, errorMsg));
        }
    }

    @Override
    public final void onDismiss() {
        LogHelper.logInfo("LoginMultiMethodFlow", "onBioPinCancel -->");
        ILoginSignUpView view = this.flow.getLoginView();
        LoginStateListener listener;
        if (view instanceof LoginStateListener) {
            listener = (LoginStateListener) view;
        } else {
            listener = null;
        }

        if (listener != null) {
            listener.onDismiss();
        }

    }

    public BioPinListener(LoginMultiMethodFlow flow) {
        this.flow = flow;
    }
}

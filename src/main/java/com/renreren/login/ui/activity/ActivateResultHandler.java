/*
 * Handles the outcome of an activation step by branching on its result code. A user cancel resets
 * the login and leaves this screen. Success marks the account active and logged in, keeps the
 * secure token on the flow manager, and navigates to the result's app link. Any other code shows
 * the message and passes it, with the code and the view model's token, to another routine. In
 * every branch a flow report is sent only when reportEnabled is set, and it is tagged with
 * reportKey.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;

import com.renreren.common.manager.ToastManager;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.activation.SppActivateFlowManager;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.ixbevo.loginservice.core.LoginController;
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil;
import com.ixbevo.merge_common.services.ScreenNavigator;
import com.ixbevo.merge_common.services.user.LoginState;
import com.dalnezo.activate.ActivateCallback;
import com.dalnezo.activate.model.ActivateResult;

public final class ActivateResultHandler implements ActivateCallback {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final boolean reportEnabled;
    public final String reportKey;

    public ActivateResultHandler(LoginOTPViewModel viewModel, Activity activity, boolean reportEnabled, String reportKey) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.reportEnabled = reportEnabled;
        this.reportKey = reportKey;
    }

    @Override
    public final void onResult(ActivateResult result) {
        // code 3: user cancelled, code 0: activated, anything else: failure
        if (result.getCode() == 3) {
            Logger2.info("LoginOTPViewModel",
                    "onActivateUserCancel \u6fc0\u6d3b\u7528\u6237\u53d6\u6d88");
            LoginController.Companion.getInstance();
            LoginController.resetLogin();
            // Guest-mode users go through the screen navigator with a null target. Other users
            // take the other path, which passes the activity and false.
            if (GuestModeLoginUtil.isGuestMode()) {
                ServiceRouter.INSTANCE.getService(ScreenNavigator.class).navigateTo(activity, null);
            } else {
                androidx.appcompat.c.m(activity, false);
            }
            if (reportEnabled) {
                // A cancel uses the same error report as the failure branch, so the two are told
                // apart only by the reported code, which is 3 here.
                FlowReporter.reportError(result.getCode(), "spp_activation", reportKey);
            }
        } else if (result.getCode() == 0) {
            Logger2.info("LoginOTPViewModel", "onActivateSuccess \u6fc0\u6d3b\u6210\u529f");
            SppActivateFlowManager.Companion.getInstance();
            // The activate-required flag is cleared, is_active_key is stored and the LOGIN state
            // is set, all before navigating. Because of this order, the next screen already sees
            // the account as active and logged in.
            SppActivateFlowManager.setActivateRequired(false);
            LoginController controller = LoginController.Companion.getInstance();
            controller.storage.store.putBoolean("is_active_key", true);
            controller.updateLoginState(LoginState.LOGIN, null);
            SppActivateFlowManager.Companion.getInstance().activated = true;
            // The secure token is kept on the shared flow manager instance so that later steps can
            // read it.
            SppActivateFlowManager.Companion.getInstance().secureToken = result.getSecureToken();
            // Both paths pass the result's app link on. Guest mode uses its own post-login
            // navigation, while other users go straight to the screen navigator.
            if (GuestModeLoginUtil.isGuestMode()) {
                GuestModeLoginUtil.navigateAfterLogin(activity, result.getAppRL());
            } else {
                String appRL = result.getAppRL();
                ServiceRouter.INSTANCE.getService(ScreenNavigator.class).navigateTo(activity, appRL);
            }
            if (reportEnabled) {
                FlowReporter.reportSuccess("spp_activation", MetricFactory.Status2.SUCCESS, reportKey);
            }
        } else {
            // The result message is shown as a toast and is also passed on with the code and the
            // view model's token.
            ToastManager.getInstance().showToast(result.getMsg());
            String msg = result.getMsg();
            androidx.biometric.g0.m(result.getCode(), msg, viewModel.token);
            if (reportEnabled) {
                FlowReporter.reportError(result.getCode(), "spp_activation", reportKey);
            }
        }
    }
}

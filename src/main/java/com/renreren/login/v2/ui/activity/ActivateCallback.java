/*
 * Handles the outcome of an activation flow started from the OTP login screen, branching on the
 * result code. Code 3 logs the user out and leaves the activity, code 0 marks the account active,
 * keeps the secure token and moves to the app route returned by activation, and any other code
 * shows the result message as a toast. The report flag and id captured at construction decide
 * whether each outcome is sent to FlowReporter.
 */
package com.renreren.login.v2.ui.activity;

import android.app.Activity;

import com.renreren.common.manager.ToastManager;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.activation.SppActivateFlowManager;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.ixbevo.loginservice.v2.core.LoginController;
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil;
import com.ixbevo.merge_common.services.ScreenNavigator;
import com.ixbevo.merge_common.services.user.LoginState;
import com.dalnezo.activate.model.ActivateResult;

public final class ActivateCallback implements com.dalnezo.activate.ActivateCallback {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final boolean reportEnabled;
    public final String reportId;

    public ActivateCallback(LoginOTPViewModel loginOTPViewModel, Activity activity, boolean reportEnabled, String reportId) {
        this.viewModel = loginOTPViewModel;
        this.activity = activity;
        this.reportEnabled = reportEnabled;
        this.reportId = reportId;
    }

    @Override
    public final void onResult(ActivateResult activateResult) {
        LoginOTPViewModel loginOTPViewModel = this.viewModel;
        Activity activity = this.activity;
        boolean reportEnabled = this.reportEnabled;
        String reportId = this.reportId;
        // 3: user cancelled activation, 0: activation succeeded
        if (activateResult.getCode() == 3) {
            Logger2.info("LoginOTPViewModel", "onActivateUserCancel \u6fc0\u6d3b\u7528\u6237\u53d6\u6d88");
            // Cancelling activation ends the login, so the session status is logged out before
            // leaving the screen.
            LoginController.Companion.getInstance().logoutStatus();
            if (GuestModeLoginUtil.isGuestModeSupported()) {
                ServiceRouter.getInstance().getService(ScreenNavigator.class).replaceScreen(activity, null);
            } else {
                com.google.android.play.core.assetpacks.d1.B(activity, false);
            }
            if (reportEnabled) {
                FlowReporter.reportFlowResult(activateResult.getCode(), "spp_activation", reportId);
            }
        } else if (activateResult.getCode() == 0) {
            Logger2.info("LoginOTPViewModel", "onActivateSuccess \u6fc0\u6d3b\u6210\u529f");
            // Activation state lives in several places: the helper's need-activate flag, the
            // persisted is_active_key, the login status and the helper's active field; all are
            // updated together here.
            SppActivateFlowManager.ActivateFlowHelper.getInstance().setNeedActivate(false);
            LoginController controller = LoginController.Companion.getInstance();
            controller.storage.store.putBoolean("is_active_key", true);
            controller.updateStatus(LoginState.LOGIN, null);
            SppActivateFlowManager.ActivateFlowHelper.getInstance().active = true;
            // The secure token from the result is kept on the shared helper instance.
            SppActivateFlowManager.ActivateFlowHelper.getInstance().secureToken = activateResult.getSecureToken();
            // Both branches move to the app route from the result; guest mode uses its own
            // navigation helper for it.
            if (GuestModeLoginUtil.isGuestModeSupported()) {
                GuestModeLoginUtil.navigateAfterLoginAndActivate(activity, activateResult.getAppRL());
            } else {
                ServiceRouter.getInstance().getService(ScreenNavigator.class).replaceScreen(activity, activateResult.getAppRL());
            }
            if (reportEnabled) {
                // Success ends the flow with SUCCESS, while cancel and failure report the raw
                // result code instead.
                FlowReporter.endFlow("spp_activation", MetricFactory.Status2.SUCCESS, reportId);
            }
        } else {
            // Any code other than 0 and 3 lands here: the message is shown and the code, message
            // and the view model's source tag go to a_2.r.
            ToastManager.instance.showToast(activateResult.getMsg());
            androidx.appcompat.a_2.r(activateResult.getCode(), activateResult.getMsg(), loginOTPViewModel.sourceTag);
            if (reportEnabled) {
                FlowReporter.reportFlowResult(activateResult.getCode(), "spp_activation", reportId);
            }
        }
    }
}

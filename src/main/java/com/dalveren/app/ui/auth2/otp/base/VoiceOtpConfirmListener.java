/*
 * Confirmation callback for the voice-call OTP prompt: confirming switches the presenter to the
 * voice channel, cancelling finishes the hosting activity, and the other-methods choice has no
 * effect.
 */
package com.dalveren.app.ui.auth2.otp.base;

import android.view.View;
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper;
import com.dalveren.protocol.shop.VcodeActionType;

public final class VoiceOtpConfirmListener implements ConfirmDialogHelper.ConfirmDialogCallback {
    public final OtpBaseView page;

    @Override
    public final void onOtherMethods() {
    }

    @Override
    public final void onCancel() {
        this.page.getActivity().finish();
    }

    public VoiceOtpConfirmListener(OtpBaseView otpBaseView) {
        this.page = otpBaseView;
    }

    @Override
    public final void onConfirm() {
        OtpBaseView otpBaseView = this.page;
        // Selects voice OTP through the presenter, then shows the OTP keyboard.
        otpBaseView.getPresenter().selectChannel(VcodeActionType.SEND_VOICE_OTP.getValue());
        otpBaseView.getOtpKeyboardView().setVisibility(View.VISIBLE);
    }
}

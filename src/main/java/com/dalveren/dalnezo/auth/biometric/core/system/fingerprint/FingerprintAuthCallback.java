/*
 * Turns the system fingerprint results into dialog feedback and BiometricCallback outcomes. Errors
 * are logged and re-posted to the main thread as a type 0 FingerprintResultTask, which calls back
 * into dispatchErrorDialog. A failed match only recolours the state text, and the scan keeps
 * running. Success shows the success message, passes the crypto object's signature to the
 * callback, and dismisses the dialog. On error, the authenticator's dialogState is read to tell
 * one cancel path from the other.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.ixbevo.basesdk.util.MainThreadHandler;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.security.Signature;

public final class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    public final FingerprintAuthenticator authenticator;
    public final BiometricCallback callback;
    public final FingerprintDialog dialog;

    public FingerprintAuthCallback(BiometricCallback callback, FingerprintAuthenticator authenticator, FingerprintDialog dialog) {
        this.authenticator = authenticator;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        Logger2.v(5, "biometric_system", String.format(
                "系统sdk - 指纹识别 - 识别错误：未知错误，error code: %d, error msg: %s", errMsgId, errString.toString()));
        // Posting defers error handling to the main thread, where dispatchErrorDialog touches the
        // dialog's views; type 0 selects that path in FingerprintResultTask.
        MainThreadHandler.getInstance().post(
                new FingerprintResultTask(this,
                        dialog,
                        errMsgId,
                        errString, callback, 0));
    }

    @Override
    public void onAuthenticationFailed() {
        // isAdded keeps a detached dialog's views from being written. No callback or dismiss
        // happens here, so the user can try again.
        if (dialog.isAdded()) {
            dialog.stateView.setText(dialog.promptInfo.failedMessage);
            dialog.stateView.setTextColor(dialog.getResources().getColor(R.color.biometricprompt_color_FF5555));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        FingerprintDialog fingerprintDialog = dialog;
        if (fingerprintDialog.isAdded()) {
            fingerprintDialog.stateView.setText(fingerprintDialog.promptInfo.successMessage);
            fingerprintDialog.stateView.setTextColor(fingerprintDialog.getResources().getColor(R.color.biometricprompt_color_82C785));
        }

        // The signature stays null when the result carries no crypto object, and onSuccess then
        // receives null.
        Signature signature = null;
        FingerprintManagerCompat.CryptoObject cryptoObject = result.getCryptoObject();
        if (cryptoObject != null) {
            signature = cryptoObject.getSignature();
        }

        if (callback != null) {
            Logger2.v(4, "biometric_system", "系统sdk - 指纹识别 - 识别成功");
            callback.onSuccess(signature);
        }
        // This does nothing if the dialog is no longer added, because FingerprintDialog.dismiss
        // checks isAdded.
        dialog.dismiss();
    }

    static void dispatchErrorDialog(FingerprintAuthCallback fingerprintAuthCallback,
                                    FingerprintDialog fingerprintDialog,
                                    int errMsgId,
                                    CharSequence errString,
                                    BiometricCallback callback) {
        // For id 5, dialogState 1 reports 90008 and dialogState 2 reports 90009, and both return
        // early. Any other state falls through to the generic mapping below, giving 90011.
        if (errMsgId == 5) {
            if (fingerprintAuthCallback.authenticator.dialogState == 1) {
                if (callback != null) {
                    callback.onError(90008, "user canceled");
                }
                fingerprintDialog.dismiss();
                return;
            } else if (fingerprintAuthCallback.authenticator.dialogState == 2) {
                if (callback != null) {
                    callback.onError(90009, "user click negative button");
                }
                fingerprintDialog.dismiss();
                return;
            }
        }

        // Id 7 also shows the system's error text in red before the error is reported and the
        // dialog closes.
        if (errMsgId == 7) {
            String errorString = errString.toString();
            if (fingerprintDialog.isAdded()) {
                fingerprintDialog.stateView.setText(errorString);
                fingerprintDialog.stateView.setTextColor(fingerprintDialog.getResources().getColor(R.color.biometricprompt_color_FF5555));
            }
        }
        int errorCode;
        // Example: id 9 maps to 90012, id 11 to 90005, and an unlisted id such as 3 to 90000.
        switch (errMsgId) {
            case  1:
                errorCode = 90004;
                break;
            case  5:
                errorCode = 90011;
                break;
            case  7:
                errorCode = 90010;
                break;
            case  9:
                errorCode = 90012;
                break;
            case 10:
                errorCode = 90008;
                break;
            case 11:
                errorCode = 90005;
                break;
            default:
                errorCode = 90000;
                break;
        }
        if (callback != null) {
            callback.onError(errorCode, errString.toString());
        }
        fingerprintDialog.dismiss();

    }
}

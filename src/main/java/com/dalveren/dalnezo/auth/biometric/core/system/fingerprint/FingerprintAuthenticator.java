/*
 * Runs one fingerprint authentication with a signature-backed crypto object and a bottom
 * FingerprintDialog, and reports availability and type from FingerprintManagerCompat. authenticate
 * builds the signature for the key name, then creates the crypto object and a new cancellation
 * signal. Depending on a remote flag, it then either starts the scan at once or defers it to the
 * dialog's onShow through AuthShowListener. cryptoObject, cancellationSignal and dialogState are
 * public mutable fields read by AuthShowListener and FingerprintAuthCallback, so they must be set
 * before the scan starts, and each authenticate call overwrites them.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricDelegate;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;
import com.dalveren.dalnezo.auth.common.util.SignatureUtil;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.config.RemoteConfig;
import com.ixbevo.basesdk.loading.LoadingHelper;

import java.security.InvalidKeyException;
import java.security.Signature;

public final class FingerprintAuthenticator implements BiometricDelegate {

    public FingerprintAuthenticator(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public final FingerprintManagerCompat fingerprintManager;

    public FingerprintManagerCompat.CryptoObject cryptoObject;

    public CancellationSignal cancellationSignal;

    public int dialogState; // 0=idle, 1=user canceled, 2=negative button

    /**
     * The dialog's show listener; it lets the dialog's negative button reach this authenticator
     * (chat's ClickHandler, kind 2) to set dialogState and cancel the signal.
     */
    public static final class DialogCallback implements FingerprintDialog.OnShowCallback {

        public final FingerprintAuthenticator authenticator;

        public DialogCallback(FingerprintAuthenticator authenticator) {
            this.authenticator = authenticator;
        }
    }

    @Override
    public void authenticate(@NonNull Activity activity, BiometricPromptConfig promptInfo,
                             @NonNull String keyName, @NonNull BiometricCallback callback) {

        // The controller's stored callback is taken and then cleared. Scan results go to that
        // earlier callback, while the callback parameter only receives the setup failures below.
        final BiometricController controller = BiometricController.getInstance();
        controller.clearGoogleSession();
        BiometricCallback pendingCallback = controller.callback;
        controller.callback = null;
        LoadingHelper.removeLoading(activity);

        FingerprintDialog dialog = new FingerprintDialog();
        dialog.showListener = new DialogCallback(this);

        // 加密处理
        Signature signature = null;
        // Below API 23 the signature stays null, so the call ends with 90000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                signature = SignatureUtil.createSignature(keyName);
            } catch (InvalidKeyException e) {
                Logger2.v(5, "biometric_system", "系统sdk - 指纹识别 - 识别错误：指纹信息已变更");
                callback.onError(90006, "ERROR BIOMETRIC INFO CHANGED");
                return;
            }
        }
        if (signature == null) {
            callback.onError(90000, "signature is null");
            return;
        }

        // If the constructor throws, the failure is only logged, and cryptoObject keeps whatever
        // value an earlier call left in it.
        try {
            cryptoObject = new FingerprintManagerCompat.CryptoObject(signature);
        } catch (Exception e) {
            Logger2.v(5, "biometric_system", "系统sdk - 指纹识别 - 识别错误：加密对象生成异常");
        }
        // Each call gets a new signal, so a cancel from an earlier attempt does not carry over.
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new FingerprintCancelListener());
        // When the flag is true, the scan waits for the dialog's onShow. Otherwise it starts right
        // here, before the dialog exists on screen.
        final boolean registerCallbackFirst = RemoteConfig.getBooleanConfig2("authsdk_config", "biometric_force_fingerprint_popup_system_ui_later", true);
        if (registerCallbackFirst) {
            dialog.onShowListener = new AuthShowListener(pendingCallback, this, dialog);
        } else {
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintAuthCallback(pendingCallback, this, dialog), null);
        }

        Logger2.v(4, "biometric_system", "指纹识别 - 开启识别功能");

        // Without detected hardware no dialog is shown, although in the non-deferred branch the
        // scan was already started above.
        if (fingerprintManager.isHardwareDetected()) {
            promptInfo.localize(activity);
            dialog.promptInfo = promptInfo;
            // Resetting to 0 keeps a state left by an earlier call from changing how error id 5 is
            // mapped.
            dialogState = 0;
            try {
                dialog.show(activity.getFragmentManager(), "spp_finger_print");
            } catch (IllegalStateException e) {
                dialogState = 2;
                if (registerCallbackFirst) {
                    fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintAuthCallback(pendingCallback, this, dialog), null);
                }
                CancellationSignal signal = cancellationSignal;
                if (signal != null) {
                    boolean canceled;
                    // isCanceled is read under the signal's lock, and cancel is called only if the
                    // signal was not already cancelled.
                    synchronized (signal) {
                        canceled = signal.isCanceled();
                    }
                    if (!canceled) {
                        cancellationSignal.cancel();
                    }
                }
            }
        }
    }

    @Override
    public int getAvailability() {
        // Order matters: a failing isHardwareDetected() returns 90003 without consulting hasEnrolledFingerprints(). A failing hasEnrolledFingerprints() returns
        // 90005, and 0 means usable.
        if (!fingerprintManager.isHardwareDetected()) {
            Logger2.v(4, "biometric_system", "指纹识别 - 是否能使用生物识别：硬件或系统不支持");
            return 90003;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Logger2.v(4, "biometric_system", "指纹识别 - 是否能使用生物识别：硬件或系统未开通");
            return 90005;
        }
        Logger2.v(4, "biometric_system", "指纹识别 - 是否能使用生物识别：可以");
        return 0;
    }

    @Override
    public int getType() {
        // Only hardware is checked here, not enrollment: 1 when detected, 0 otherwise.
        if (fingerprintManager.isHardwareDetected()) {
            Logger2.v(4, "biometric_system", "系统sdk - 指纹识别 - 获取识别类型：指纹识别");
            return 1;
        }
        Logger2.v(5, "biometric_system", "系统sdk - 指纹识别 - 获取识别类型：不支持");
        return 0;
    }

    /**
     * The cancel listener only logs; reporting is left to FingerprintAuthCallback.
     */
    public static final class FingerprintCancelListener implements CancellationSignal.OnCancelListener {

        @Override
        public void onCancel() {
            Logger2.v(4, "biometric_system", "系统sdk - 指纹识别 - 关闭识别功能");
        }
    }
}

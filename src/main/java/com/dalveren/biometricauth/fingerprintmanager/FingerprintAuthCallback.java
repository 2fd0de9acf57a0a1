/*
 * Turns FingerprintManagerCompat callbacks into BiometricAuthResult values and hands each one to a
 * single Kotlin function. Errors become BiometricError singletons, help events become
 * FingerprintState singletons, a match becomes SuccessState and a rejected attempt becomes
 * FailureState. For the two cancellation codes, the helper's cancelled field decides whether the
 * result is the fallback-button error or an ordinary cancel. No state is kept beyond the two
 * references set in the constructor.
 */
package com.dalveren.biometricauth.fingerprintmanager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dalveren.biometricauth.BiometricAuthResult;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.CancelledError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.HardwareUnavailableError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.InsufficientStorageError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.LockoutError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.NegativeButtonError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.NoHardwareError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.NotEnrolledError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.PermanentLockoutError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.SensorProcessingError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.TimeoutError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.UnknownError;
import com.dalveren.biometricauth.BiometricAuthResult.BiometricError.UserCancelledError;
import com.dalveren.biometricauth.BiometricAuthResult.FingerprintState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    /**
     * Only its cancelled field is read, and only for error codes 5 and 10.
     */
    public final FingerprintAuthHelper bottomSheet;
    /**
     * Receives every mapped result; the platform strings and result objects are not passed on.
     */
    public final Function1<? super BiometricAuthResult, Unit> callback;

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Codes 1 to 12, except 6 and 8, map to the error with the same code; any other code, such
        // as 6, 8, 0 or 13, gives UnknownError. For 5 and 10 the cancelled flag decides: code 10
        // with cancelled true yields NegativeButtonError (errorCode 13), and with false yields
        // UserCancelledError (errorCode 10).
        this.callback.invoke(
                errorCode == 1 ? HardwareUnavailableError.INSTANCE :
                        (errorCode == 2 ? SensorProcessingError.INSTANCE :
                                (errorCode == 3 ? TimeoutError.INSTANCE :
                                        (errorCode == 4 ? InsufficientStorageError.INSTANCE :
                                                (errorCode == 5 ?
                                                        (bottomSheet.cancelled ? NegativeButtonError.INSTANCE : CancelledError.INSTANCE) :
                                                        (errorCode == 7 ? LockoutError.INSTANCE :
                                                                (errorCode == 9 ? PermanentLockoutError.INSTANCE :
                                                                        (errorCode == 10 ? (bottomSheet.cancelled ? NegativeButtonError.INSTANCE : UserCancelledError.INSTANCE) :
                                                                                (errorCode == 11 ? NotEnrolledError.INSTANCE :
                                                                                        (errorCode == 12 ? NoHardwareError.INSTANCE : UnknownError.INSTANCE))))))))));
    }

    @Override
    public final void onAuthenticationFailed() {
        // The platform reports a read that was valid but not recognized; it is forwarded as
        // FailureState with no details.
        this.callback.invoke(BiometricAuthResult.FailureState.INSTANCE);
    }

    @Override
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help codes 1 to 5 map in order to Acquired, Reset, Partial, Retryable and Locked; every
        // other code, for example 0 or 6, falls to FailedState.
        this.callback.invoke(helpCode == 1 ? FingerprintState.AcquiredState.INSTANCE :
                (helpCode == 2 ? FingerprintState.ResetState.INSTANCE :
                        (helpCode == 3 ? FingerprintState.PartialState.INSTANCE :
                                (helpCode == 4 ? FingerprintState.RetryableState.INSTANCE :
                                        (helpCode == 5 ? FingerprintState.LockedState.INSTANCE :
                                                FingerprintState.FailedState.INSTANCE)))));
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // The AuthenticationResult, including any crypto object, is dropped; only SuccessState is
        // sent.
        this.callback.invoke(BiometricAuthResult.SuccessState.INSTANCE);
    }

    public FingerprintAuthCallback(FingerprintAuthHelper bottomSheet, Function1<? super BiometricAuthResult, Unit> callback) {
        this.bottomSheet = bottomSheet;
        this.callback = callback;
    }
}

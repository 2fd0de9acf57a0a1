/*
 * Authenticates a user by fingerprint while a bottom sheet shows progress, then reports the
 * outcome through the request's callback. authenticate builds a BiometricAuthConfig from the
 * caller's lambda and passes it to showPrompt. showPrompt rejects devices with no sensor or no
 * enrolled fingerprints, then links the sheet's fallback and cancel actions to the helper's
 * cancellation signal. All results from FingerprintAuthHelper arrive in one callback. Transient
 * fingerprint states and failures only change the sheet's error text; success and most errors
 * restyle the sheet and hand off to a runnable posted one second later, while cancellations
 * dismiss the sheet and report at once.
 */
package com.dalveren.biometricauth.fingerprintmanager.bottomsheet

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.beeasy.toppay.R
import com.dalveren.biometricauth.BiometricAuthConfig
import com.dalveren.biometricauth.BiometricAuthResult
import com.dalveren.biometricauth.BiometricAuthenticator
import com.dalveren.biometricauth.fingerprintmanager.FingerprintAuthHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.biometricauth.fingerprintmanager.bottomsheet.BiometricBottomSheet.BottomSheetConfig

/**
 * Implementation that uses the [BiometricBottomSheet] to authenticate the user.
 *
 * @property activity from which the [BiometricBottomSheet] is to be shown
 */
internal class BottomSheetAuthenticator(val activity: Activity) : BiometricAuthenticator {

    /**
     * Asks the compat fingerprint manager whether a sensor is present; showPrompt checks this
     * before anything else.
     */
    override fun isHardwareAvailable(): Boolean = fingerprintManager.isHardwareDetected

    /**
     * Checked only after the hardware check passes, so a device without a sensor never reaches
     * this call in showPrompt.
     */
    override fun hasEnrolledBiometrics(): Boolean = fingerprintManager.hasEnrolledFingerprints()

    /**
     * Built from the application context rather than the activity. The two methods above read it
     * only when called, so declaring it after them is harmless.
     */
    private val fingerprintManager = FingerprintManagerCompat.from(activity.applicationContext)

    override fun authenticate(requestBuilder: BiometricAuthConfig.() -> Unit) {
        // A fresh config is created on every call, so nothing from an earlier request carries
        // over.
        val authRequest = BiometricAuthConfig().apply(requestBuilder)
        showPrompt(authRequest)
    }

    /**
     * Checks sensor and enrolment, starts fingerprint authentication and shows the bottom sheet.
     *
     * @param authRequest the request whose texts and callback are used
     */
    fun showPrompt(authRequest: BiometricAuthConfig) {
        // Bound to the main looper, so the delayed success and error runnables posted below run on
        // the UI thread.
        val handler = Handler(Looper.getMainLooper())

        // Fails fast with code 12 before any helper or sheet is created, so nothing has to be
        // cleaned up on this path.
        if (!isHardwareAvailable()) {
            authRequest.authCallback.onError(
                12,
                "The device does not have a biometric sensor."
            )
            return
        }

        // Same early return, with code 11, when a sensor exists but nothing is enrolled.
        if (!hasEnrolledBiometrics()) {
            authRequest.authCallback.onError(
                11,
                "No biometrics enrolled in the device."
            )
            return
        }

        // One helper per prompt; its cancellationSignal and cancelled flag are shared with the
        // fallback and cancel actions below.
        val helper= FingerprintAuthHelper(activity)
        // Each request text is copied only when it is non-null, so missing texts keep the sheet
        // config's own defaults.
        val config = BottomSheetConfig(activity) {
            authRequest.title?.let { title = it }
            authRequest.subtitle?.let { description = it }
            authRequest.description?.let { prompt = it }
            authRequest.negativeButtonText?.let { fallbackButtonText = it }
            authRequest.positiveButtonText?.let { successPrompt = it }

            // The fallback action cancels with cancelled set to false, while the cancel action
            // below sets it to true. The isCanceled guard means only the first of the two takes
            // effect.
            onFallback = {
                if (!helper.cancellationSignal.isCanceled) {
                    // Written before cancel() is called, so the flag already holds its value when
                    // the signal becomes cancelled.
                    helper.cancelled = false
                    helper.cancellationSignal.cancel()
                }
            }
            onCancel = {
                if (!helper.cancellationSignal.isCanceled) {
                    helper.cancelled = true
                    helper.cancellationSignal.cancel()
                }
            }
        }

        // The sheet is created here but shown only at the end, after authentication has started.
        val sheet = BiometricBottomSheet(config)

        // The single entry point for every result. The outer when covers four result families, and
        // each branch below decides whether the sheet stays open.
        helper.authenticate(handler) { authResult ->
                when (authResult) {
                    is BiometricAuthResult.SuccessState -> {
                        // If the sheet has no view yet, the restyling is skipped, but the success
                        // runnable below is still posted.
                        sheet.view?.let { contentView ->
                            contentView.findViewById<AppCompatTextView>(R.id.descriptionTv).visibility = View.INVISIBLE

                            contentView.findViewById<AppCompatTextView>(R.id.promptTv).setTextColor(Color.parseColor("#202325"))
                            // Keeps the prompt's current typeface and only switches it to bold.
                            contentView.findViewById<AppCompatTextView>(R.id.promptTv).setTypeface(contentView.findViewById<AppCompatTextView>(R.id.promptTv).typeface,Typeface.BOLD)
                            contentView.findViewById<AppCompatTextView>(R.id.promptTv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            // Replaces whatever error text the prompt showed with the sheet's
                            // prompt string.
                            contentView.findViewById<AppCompatTextView>(R.id.promptTv).text = sheet.prompt

                            contentView.findViewById<AppCompatTextView>(R.id.fallbackBtnTv).visibility = View.INVISIBLE

                            // On API 26 and later the animated success icon is used; older
                            // versions get a static image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val drawable =
                                    ContextCompat.getDrawable(contentView.context, R.drawable.sp_biometric_auth_avd_fingerprint_success_60) as AnimatedVectorDrawable
                                contentView.findViewById<AppCompatImageView>(R.id.iconIv).apply {
                                    // Assigns the drawable only when Logger2.isSameDrawable
                                    // returns false; start() is called either way.
                                    if(!Logger2.isSameDrawable(drawable,this)) setImageDrawable(drawable)
                                }
                                drawable.start()
                            } else {
                                contentView.findViewById<AppCompatImageView>(R.id.iconIv).setImageResource(R.drawable.sp_biometric_auth_ic_fingerprint_done_60)
                            }
                        }
                        // The one-second delay leaves the success state visible before
                        // AuthSuccessRunnable takes over with the sheet and request.
                        handler.postDelayed(
                            AuthSuccessRunnable(AuthenticateContext(this, sheet, authRequest)),
                            1000L,
                        )
                    }
                    is BiometricAuthResult.FingerprintState -> {
                        // A when expression maps the state to a message that showError displays.
                        // Any FingerprintState subtype not listed falls to the not-recognised
                        // text.
                        when (authResult) {
                            is BiometricAuthResult.FingerprintState.ResetState,
                            is BiometricAuthResult.FingerprintState.AcquiredState,
                            is BiometricAuthResult.FingerprintState.PartialState ->
                                activity.getString(R.string.sp_biometric_auth_fingerprint_cover_entire_sensor_msg)
                            is BiometricAuthResult.FingerprintState.RetryableState -> activity.getString(R.string.sp_biometric_auth_fingerprint_too_slow_msg)
                            is BiometricAuthResult.FingerprintState.LockedState -> activity.getString(R.string.sp_biometric_auth_fingerprint_too_fast_msg)
                            else -> activity.getString(R.string.sp_biometric_auth_fingerprint_not_recognised_msg)
                        }.let { sheet.showError(it) }
                    }
                    is BiometricAuthResult.BiometricError -> {
                        when (authResult) {
                            is BiometricAuthResult.BiometricError.UserCancelledError,
                            is BiometricAuthResult.BiometricError.CancelledError,
                            is BiometricAuthResult.BiometricError.NegativeButtonError -> {
                                // Cancellations close the sheet and forward the helper's own code
                                // and message. When the activity is finishing or destroyed,
                                // neither happens and the callback is not invoked.
                                if (!activity.isDestroyed && !activity.isFinishing) {
                                    sheet.bottomSheet?.dismiss()
                                    authRequest.authCallback.onError(
                                        authResult.errorCode,
                                        authResult.errorMessage
                                    )
                                }
                            }
                            else -> {
                                // Every remaining error is mapped to one of three user messages.
                                // The explicit list and the else branch both give the
                                // not-recognised text.
                                val message = when (authResult) {
                                    is BiometricAuthResult.BiometricError.LockoutError ,
                                    is BiometricAuthResult.BiometricError.PermanentLockoutError -> {
                                        activity.getString(R.string.sp_biometric_auth_lockout_msg)
                                    }
                                    is BiometricAuthResult.BiometricError.HardwareUnavailableError ,
                                    is BiometricAuthResult.BiometricError.NoHardwareError -> activity.getString(R.string.sp_biometric_auth_sensor_unavailable_msg)
                                    is BiometricAuthResult.BiometricError.UnknownError,
                                    is BiometricAuthResult.BiometricError.SensorProcessingError,
                                    is BiometricAuthResult.BiometricError.TimeoutError,
                                    is BiometricAuthResult.BiometricError.InsufficientStorageError,
                                    is BiometricAuthResult.BiometricError.RemoveBiometricIdError -> activity.getString(R.string.sp_biometric_auth_fingerprint_not_recognised_msg)
                                    else -> activity.getString(R.string.sp_biometric_auth_fingerprint_not_recognised_msg)
                                }

                                // The prompt switches to 14sp with a different colour from the
                                // success branch, and the fallback button is hidden so it can't be
                                // tapped during the delay.
                                sheet.view?.let { contentView ->
                                    contentView.findViewById<AppCompatTextView>(R.id.promptTv).setTextColor(Color.parseColor("#EE2C4A"))
                                    contentView.findViewById<AppCompatTextView>(R.id.promptTv).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                    contentView.findViewById<AppCompatTextView>(R.id.promptTv).text = message

                                    contentView.findViewById<AppCompatTextView>(R.id.fallbackBtnTv).visibility = View.INVISIBLE

                                    // Same API split as the success branch, this time with the
                                    // error icon.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        val drawable =
                                            ContextCompat.getDrawable(contentView.context, R.drawable.sp_biometric_auth_avd_fingerprint_error_60) as AnimatedVectorDrawable
                                        contentView.findViewById<AppCompatImageView>(R.id.iconIv).apply {
                                            if(!Logger2.isSameDrawable(drawable,this)) setImageDrawable(drawable)
                                        }
                                        drawable.start()
                                    } else {
                                        contentView.findViewById<AppCompatImageView>(R.id.iconIv).setImageResource(R.drawable.sp_biometric_auth_ic_fingerprint_error_60)
                                    }
                                }

                                // Unlike cancellations, these errors reach the caller only through
                                // AuthErrorRunnable, one second later, together with the original
                                // result.
                                handler.postDelayed(
                                    AuthErrorRunnable(AuthenticateContext(this, sheet, authRequest), authResult),
                                    1000L
                                )
                            }
                        }
                    }
                    is BiometricAuthResult.FailureState -> {
                        // A plain failed match leaves the sheet open with the not-recognised
                        // message, so the user can try again.
                        activity.getString(R.string.sp_biometric_auth_fingerprint_not_recognised_msg)
                            .let { sheet.showError(it) }
                    }
                }
        }

        // Shown last, so the fallback and cancel actions and the result callback are all set up
        // before the user can act.
        sheet.show()
    }
}

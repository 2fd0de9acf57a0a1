/*
 * Runs a strong-biometric prompt bound to an AES/GCM cipher. The prompt type in the launching
 * intent decides whether the prompt encrypts new data or decrypts a stored key pair. onCreate
 * injects dependencies, reads the type, request id and user id, wires up the presenter, then
 * starts authentication. Results come back through the setup or auth callback, the
 * device-credential launcher, the enroll launcher or a direct error. Every outcome goes through
 * finishWithResult, which answers the pending request when its id matches, posts a bus event and
 * finishes the activity.
 */
package com.dalveren.app.ui.auth2.biometric

import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.google.android.play.core.splitinstall.o0
import com.google.gson.Gson
import com.dalveren.addon.biometricauth2.proto.BiometricSetResult
import com.dalveren.addon.common.ApiResult
import com.dalveren.app.activity.ActivityComponentImpl
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.base.BasePresenter
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.EventBusHelper
import com.dalveren.core.mmkvimpl.MmkvDataStore
import com.ixbevo.merge_common.ui.loading.LoadingController
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject

class BiometricPromptActivity : AppCompatActivity(), Attachable {

    @Inject
    lateinit var presenter: BiometricPromptPresenter

    @Inject
    lateinit var progress: LoadingController

    @Inject
    lateinit var dataEventBus: EventBusHelper

    /**
     * Only 1 (encrypt and store) and 2 (decrypt stored data) start a prompt.
     */
    private var promptType: Int = 1
    /**
     * Compared with BiometricAuthImpl.requestId in finishWithResult. A missing extra becomes an
     * empty string, not this default.
     */
    private var requestId = "-1"
    /**
     * Selects the per-user storage in decrypt mode and is copied into presenter.startTime.
     */
    var userId: Long = 0L

    /**
     * Whatever the enrollment screen returns, the activity finishes with failure code 1 instead of
     * retrying the prompt.
     */
    private val enrollLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        finishWithError(1)
    }

    /**
     * Used after a lockout. A confirmed device credential counts as success with
     * DEFAULT_RESULT_CODE, and any other outcome counts as failure -10000.
     */
    private val deviceCredentialLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            finishWithResult(BiometricResult.Success(DEFAULT_RESULT_CODE))
        } else {
            finishWithError(-10000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency injection
        val userComponent = ShopeeApplication.getInstance().userComponent
        // Injection must run before the presenter is used below, because the lateinit fields are
        // only set here.
        ActivityComponentImpl(
            ActivityModule(this@BiometricPromptActivity, this@BiometricPromptActivity),
            userComponent
        ).inject(this@BiometricPromptActivity)

        // Init policy
        promptType = intent.getIntExtra("KEY_INPUT_PROMPT_TYPE", 1)
        requestId = intent.getStringExtra("KEY_INPUT_REQUEST_ID").orEmpty()
        userId = intent.getLongExtra("KEY_INPUT_USER_ID", 0L)

        // Init presenter
        presenter.activity = this@BiometricPromptActivity
        // Registered here and unregistered in onDestroy, so the handler lives exactly as long as
        // the activity.
        presenter.handler.register()
        presenter.startTime = userId

        // Start biometric auth
        startAuthentication(checkSystemBiometricType = true)
    }

    /**
     * Checks strong-biometric availability and then builds the encrypt or decrypt prompt. When
     * nothing is enrolled, checkSystemBiometricType decides whether Android 11+ sends the user to
     * system enrollment. Otherwise the user only sees a set-up toast and code 1. No hardware and
     * other errors finish with code 2.
     */
    fun startAuthentication(checkSystemBiometricType: Boolean) {
        val biometricManager = BiometricManager.from(this)
        val canAuthenticate = biometricManager.canAuthenticate(BIOMETRIC_STRONG)

        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // Cipher-bound prompts are only attempted from API 23. Older devices finish as
                // unsupported with code 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    when (promptType) {
                        // Store new data: encrypt
                        1 -> {
                            // Setup encryption
                            val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                                // In encrypt mode without parameters the cipher picks its own IV.
                                // Decryption later reads it back from publicKey.
                                init(Cipher.ENCRYPT_MODE, BpKeyProvider.getKey())
                            }

                            // Setup callback and prompt
                            val callback = BiometricSetupCallback(activity = this@BiometricPromptActivity, cipher = cipher)
                            val promptInfo = PromptInfoFactory.buildPromptInfo(
                                o0.t(R.string.sp_label_authorize_biometric_title),
                                o0.t(R.string.sp_label_authorize_biometric_subtitle),
                                o0.t(R.string.sp_label_cancel)
                            )
                            showBiometricPrompt(promptInfo, cipher, callback)
                        }
                        // Read stored data: decrypt
                        2 -> {
                            // Retrieve data from storage
                            val data = runCatching {
                                val json = (BiometricStorage.storeForUser(userId) as MmkvDataStore).getString("KEY_PRIVATE_KEY")
                                Gson().fromJson(json, BiometricKeyPair::class.java)
                            }.getOrNull() ?: return showAndFinishWithError(3, R.string.sp_error_internal_no_encrypted_data)

                            // Setup decryption
                            val bioIv = data.publicKey
                            val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                                // 128 is the GCM authentication tag length in bits.
                                init(Cipher.DECRYPT_MODE, BpKeyProvider.getKey(), GCMParameterSpec(128, bioIv))
                            }

                            // Setup callback and prompt
                            val callback = BiometricAuthCallback(activity = this@BiometricPromptActivity, encryptedData = data, cipher = cipher)
                            // The decrypt prompt shows no subtitle.
                            val promptInfo = PromptInfoFactory.buildPromptInfo(
                                o0.t(R.string.sp_label_authorize_biometric_title),
                                null,
                                o0.t(R.string.sp_label_cancel)
                            )
                            showBiometricPrompt(promptInfo, cipher, callback)
                        }
                    }
                } else {
                    showAndFinishWithError(2, R.string.sp_error_internal_unsupported_biometric)
                }
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                showAndFinishWithError(2, R.string.sp_error_internal_unsupported_biometric)
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                if (checkSystemBiometricType) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                            putExtra(
                                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                BIOMETRIC_STRONG
                            )
                        }
                        enrollLauncher.launch(intent)
                    } else {
                        showAndFinishWithError(
                            1,
                            R.string.sp_label_set_up_fingerprint_manually
                        )
                    }
                } else {
                    showAndFinishWithError(
                        1,
                        R.string.sp_label_set_up_fingerprint_manually
                    )
                }
            }
            else -> {
                showAndFinishWithError(2, R.string.sp_error_internal_unsupported_biometric)
            }
        }
    }

    /**
     * Rebuilds the given prompt info restricted to strong biometrics, then passes the cipher in a
     * CryptoObject so authentication is tied to that cipher. Any exception while creating or
     * starting the prompt finishes with -10000.
     */
    fun showBiometricPrompt(promptInfo: BiometricPrompt.PromptInfo, cipher: Cipher, callback: BiometricPrompt.AuthenticationCallback) {
        try {
            BiometricPrompt(
                this@BiometricPromptActivity,
                ContextCompat.getMainExecutor(this@BiometricPromptActivity.applicationContext),
                callback
            ).let { prompt ->
                val promptInfoWithDevice = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(promptInfo.title)
                    .setSubtitle(promptInfo.subtitle)
                    .setDescription(promptInfo.description)
                    .setNegativeButtonText(promptInfo.negativeButtonText)
                    .setAllowedAuthenticators(BIOMETRIC_STRONG)
                    .setConfirmationRequired(promptInfo.isConfirmationRequired)
                    .build()
                prompt.authenticate(promptInfoWithDevice, BiometricPrompt.CryptoObject(cipher))
            }
        } catch (t: Throwable) {
            finishWithError(-10000)
        }
    }

    // region logic

    fun launchDeviceCredential(error: Int): Boolean {
        // Only lockout and permanent lockout fall back to the device-credential screen. The
        // function returns true when that screen was launched, so BiometricAuthCallback skips its
        // own failure finish.
        if (error != BiometricPrompt.ERROR_LOCKOUT &&
            error != BiometricPrompt.ERROR_LOCKOUT_PERMANENT) return false

        // Returns false when the keyguard service or its intent is null, for example when no
        // secure lock screen is set up.
        return (getSystemService(KEYGUARD_SERVICE) as? KeyguardManager)
            ?.createConfirmDeviceCredentialIntent(
                o0.t(R.string.sp_label_enter_device_credential_title),
                o0.t(R.string.sp_label_enter_device_credential_desc)
            )
            ?.also { deviceCredentialLauncher.launch(it) } != null
    }

    private fun showAndFinishWithError(errorCode: Int, textId: Int) {
        Toast.makeText(this, o0.t(textId), Toast.LENGTH_SHORT).show()
        finishWithError(errorCode)
    }

    fun finishWithError(errorCode: Int) {
        finishWithResult(BiometricResult.Failure(errorCode))
    }

    /**
     * The direct callback fires only when this activity's request id equals the current one in
     * BiometricAuthImpl. The bus event is posted in every case before the activity finishes.
     */
    fun finishWithResult(result: BiometricResult) {
        if (BiometricAuthImpl.requestId == requestId) {
            BiometricAuthImpl.resultCallback?.invoke(ApiResult.successWithData(BiometricSetResult(result.isSuccess)))
        }

        EventBusHelper.post("BIOMETRIC_PROMPT_RESULT", BusEvent(result))
        finish()
    }

    /**
     * Any prompt error not listed, such as a timeout or a hardware error, maps to -10000.
     */
    fun mapErrorCode(error: Int): Int =
        when(error) {
            BiometricPrompt.ERROR_LOCKOUT -> 10007
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> 10013
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> 10009
            BiometricPrompt.ERROR_USER_CANCELED -> 10010
            else -> -10000
        }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        presenter.handler.unregister()
    }

    override fun attach(basePresenter: BasePresenter<out Any?>?) {}

    override fun detach(basePresenter: BasePresenter<out Any?>?) {}

    // endregion

    companion object {
        /**
         * Result code reported when the device credential is confirmed.
         */
        const val DEFAULT_RESULT_CODE = 0
    }
}

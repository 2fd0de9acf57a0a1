/*
 * Shows a system biometric prompt from an otherwise empty, translucent screen and passes its
 * outcome to a pending BiometricCallback. On first launch the callback comes from
 * BiometricController. After a recreation it comes from the retained non-configuration instance.
 * It is wrapped so that success, and every error except 90007, forwards the result and then closes
 * the screen. On API 28 and above, a Signature built from the "uid" extra is wrapped in a
 * CryptoObject and passed to authenticate; failures while building the prompt info, the signature
 * or the crypto object go through the same wrapper as 90000 or 90006.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.biometric

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig
import com.dalveren.dalnezo.auth.common.util.SignatureUtil
import com.dalveren.dalnezo.common.google.GoogleAuthHandler
import com.dalveren.dalnezo.common.ui.ActivityRegistry
import com.dalveren.dalnezo.common.util.ActivityUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.proxy.SppProxy
import text.LogHelper
import java.security.InvalidKeyException
import java.security.Signature

open class BiometricEmptyActivity : FragmentActivity() {
    /**
     * This is final, like onCreate and onDestroy, so subclasses cannot change the lifecycle
     * handling; the Google auth handler learns of the activity as soon as it has a base context.
     */
    final override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        SppProxy.getProxy(GoogleAuthHandler::class.java).onActivityAttached(this)
    }

    private var retainedCallback: BiometricCallback? = null

    /**
     * Hands the callback to the recreated activity after a configuration change, where onCreate
     * reads it back as lastCustomNonConfigurationInstance.
     */
    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any? = retainedCallback

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialized SDK context the screen closes before it registers itself or reads
        // any extras.
        if (!DalneZo.instance.isContextSet()) {
            LogHelper.logInfoTagged("BiometricEmptyActivity", "onCreate, SdkEnv is not initialized, return")
            finish()
            return
        }
        ActivityRegistry.activities.add(this)
        setTheme(R.style.BiometricEmptyActivityTheme)
        ActivityUtil.applyStyle(this, DalneZo.statusBarStyle)
        setContentView(View(this))
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val intent = intent
        val ms = intent.getStringExtra("uid")
        // A missing "style" extra falls back to a default config, which is then localized with
        // this activity's context.
        var promptConfig = intent.getSerializableExtra("style") as BiometricPromptConfig?
        if (promptConfig == null) {
            promptConfig = BiometricPromptConfig()
        }
        promptConfig.localize(this)
        val controller = BiometricController.getInstance()
        controller.clearGoogleSession()
        // The pending callback is taken and cleared, so a later launch cannot deliver to it again.
        // With none pending, the screen closes without a prompt.
        @Suppress("DEPRECATION")
        val retained = lastCustomNonConfigurationInstance as? BiometricCallback
        val callback = retained ?: controller.callback
        // A retained callback was already cleared from the controller during the first launch, so
        // it is not cleared again here.
        if (retained == null) controller.callback = null
        callback ?: run { finish(); return }
        retainedCallback = callback
        // Wrapping makes the screen finish right after it delivers a result, so the caller's
        // callback never has to close it.
        val innerCallback = object : BiometricCallback {
            override fun onSuccess(signature: Signature?) {
                callback.onSuccess(signature)
                finish()
            }

            override fun onError(code: Int, message: String?) {
                // Code 90007 is neither forwarded nor closes the screen
                if (code == 90007) {
                    return
                }
                callback.onError(code, message)
                finish()
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val executor = mainExecutor
            // Constructing the prompt with the recreated activity reattaches the new callback to
            // an authentication already in progress, so a retained launch stops here instead of
            // starting a second prompt.
            val biometricPrompt = BiometricPrompt(this, executor, BiometricPromptCallback(innerCallback))
            if (retained != null) return
            val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            promptConfig.title?.let { promptInfoBuilder.setTitle(it) }
            promptConfig.buttonText?.let { promptInfoBuilder.setNegativeButtonText(it) }
            // Asks passive biometrics such as face unlock not to need an extra confirmation tap
            // after a match.
            promptInfoBuilder.setConfirmationRequired(false)
            val promptInfo: BiometricPrompt.PromptInfo
            try {
                // build throws when required fields such as the title or the negative button text
                // are missing; both come from an optional config, and that case is reported as
                // 90000.
                promptInfo = promptInfoBuilder.build()
            } catch (e: Exception) {
                Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 识别错误：PromptInfo 错误")
                innerCallback.onError(90000, "ERROR BIOMETRIC PROMPT INFO NULL")
                return
            }

            var signature: Signature?
            try {
                // An InvalidKeyException here is reported as 90006, kept apart from the generic
                // 90000 used for the other setup failures.
                signature = SignatureUtil.createSignature(ms)
            } catch (e: InvalidKeyException) {
                Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 识别错误：生物信息已变更")
                innerCallback.onError(90006, "ERROR BIOMETRIC INFO CHANGED")
                return
            }

            if (signature == null) {
                innerCallback.onError(90000, "signature is null")
                return
            }

            val cryptoObject: BiometricPrompt.CryptoObject
            try {
                cryptoObject = BiometricPrompt.CryptoObject(signature)
            } catch (e: Exception) {
                Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 识别错误：加密对象生成异常")
                innerCallback.onError(90000, e.message)
                return
            }

            biometricPrompt.authenticate(promptInfo, cryptoObject)
            // The start time is set only while it is still null, so repeated prompts keep the
            // first start time.
            AuthManager.getInstance().trackerInfo.apply { if (userVerifyStartTime == null) userVerifyStartTime = System.currentTimeMillis() }
            BiometricController.getInstance()
        }
    }

    final override fun onDestroy() {
        ActivityRegistry.activities.remove(this)
        super.onDestroy()
    }
}

/*
 * Implements EsimProvider on an application Context by chaining three helpers. EuiccSupportChecker
 * checks platform support, LpaHandlerResolver finds a system LPA activity, and ActivityLauncher
 * starts that activity. Each helper is built lazily on first use and then reused. All three public
 * methods catch any Exception and return it as an EsimErrorCode.UNKNOWN error that carries the
 * cause.
 */
package com.dalveren.addons.esim.impl

import android.app.Activity
import android.content.Context
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimProvider
import com.dalveren.addons.esim.EsimResult
import com.dalveren.addons.esim.impl.helper.ActivityLauncher
import com.dalveren.addons.esim.impl.helper.EuiccSupportChecker
import com.dalveren.addons.esim.impl.helper.LpaHandlerResolver
import com.dalveren.addons.esim.impl.util.activationCodePattern
import com.dalveren.addons.esim.impl.util.maskActivationCode

internal class EsimProviderImpl(
    private val applicationContext: Context
) : EsimProvider {

    private val euiccCheckerLazy = lazy { EuiccSupportChecker(applicationContext) }
    private val resolverLazy = lazy {
        LpaHandlerResolver(
            applicationContext.packageManager
        )
    }
    private val launcherLazy = lazy { ActivityLauncher() }

    /**
     * Runs checks in a fixed order, stopping at the first failure: support, then handler, then
     * code format, then launch. For example, an unsupported device gets NOT_SUPPORTED even when
     * the code is malformed.
     */
    override fun requestInstall(activity: Activity, activationCode: String?): EsimResult<Unit> {
        return try {
            euiccCheckerLazy.value.isSupported().let {
                when {
                    it is EsimResult.Error -> {
                        logEsimError("checkEsimSupport failed: %s", it.message)
                        return it
                    }

                    // A supported but disabled eUICC maps to NOT_SUPPORTED; Success(true) matches
                    // neither branch and falls through to the handler lookup.
                    it is EsimResult.Success && !it.value -> {
                        logEsimError("eSIM not supported")
                        return EsimResult.Error(EsimErrorCode.NOT_SUPPORTED)
                    }
                }
            }
            // No system activity for the LPA intent means the code cannot be installed directly on
            // this device.
            val handler = resolverLazy.value.findLpaHandler() ?: run {
                logEsimError("no package found for handling LPA intent")
                return EsimResult.Error(EsimErrorCode.DIRECT_INSTALL_NOT_SUPPORTED)
            }
            val validCode = activationCode?.takeIf { code ->
                activationCodePattern.matches(code)
            }
            if (validCode != null) {
                return launcherLazy.value.launchLpaIntent(activity, validCode, handler)
            } else {
                // The code is logged only through maskActivationCode, or as the literal "null",
                // rather than as the raw value.
                logEsimError(
                    "activation code has invalid LPA format: %s",
                    activationCode?.maskActivationCode() ?: "null"
                )
                return EsimResult.Error(EsimErrorCode.ACTIVATION_CODE_MALFORMED)
            }
        } catch (e: Exception) {
            logEsimError("requestEsimInstall failed: %s", e)
            EsimResult.Error(EsimErrorCode.UNKNOWN, e)
        }
    }

    /**
     * Returns the checker's result directly, so below API 28 this is an Error rather than
     * Success(false).
     */
    override fun checkSupport(): EsimResult<Boolean> {
        return try {
            euiccCheckerLazy.value.isSupported()
        } catch (e: Exception) {
            logEsimError("checkEsimSupport failed: %s", e)
            EsimResult.Error(EsimErrorCode.UNKNOWN, e)
        }
    }

    /**
     * Unlike requestInstall, a missing or disabled eUICC yields Success(false), and the package
     * manager is not queried in that case. Otherwise the answer is whether findLpaHandler returns
     * a handler.
     */
    override fun checkDirectInstallSupport(): EsimResult<Boolean> {
        return try {
            when (val checkResult = euiccCheckerLazy.value.isSupported()) {
                is EsimResult.Error -> return checkResult
                is EsimResult.Success -> {
                    if (!checkResult.value) {
                        return EsimResult.Success(false)
                    }
                }
            }
            EsimResult.Success(resolverLazy.value.findLpaHandler() != null)
        } catch (e: Exception) {
            logEsimError("checkEsimDirectInstallSupport failed: %s", e)
            EsimResult.Error(EsimErrorCode.UNKNOWN, e)
        }
    }

    private fun logEsimError(s: String, vararg args: Any?) {
        AppLogger.log("EsimProvider: $s", *args)
    }
}

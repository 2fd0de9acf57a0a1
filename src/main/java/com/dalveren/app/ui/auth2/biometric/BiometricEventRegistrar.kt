/*
 * Handles the network-bus results of the biometric enable and verify requests for a
 * BiometricPromptPresenter. It updates stored login data or keys, then closes the presenter's
 * activity with a result. register and unregister must be called in pairs with the same listener
 * instances, so each listener is a property created once per registrar. The init-verify success
 * listener builds an RS256-signed token from the server's challenge and sends it through
 * statusInteractor.init, and the verify success and fail events then finish the activity. Each
 * fail listener hides progress and finishes with a normalized error code.
 */
package com.dalveren.app.ui.auth2.biometric

import android.util.Base64
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.http.data.biometric.InitVerifyBiometricsResponseData
import com.dalveren.app.network.http.data.biometric.VerifyBiometricResponseData
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

class BiometricEventRegistrar(val controller: BiometricPromptPresenter) : IEventHandler {

    /**
     * Subscribes six listeners on the network bus: a success handler and a fail handler for each
     * of the three steps, which are enable, init-verify and verify.
     */
    override fun register() {
        EventBus.subscribe(
            "BIOMETRIC_ENABLE_SUCCESS",
            enableSuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.subscribe(
            "BIOMETRIC_ENABLE_FAIL",
            enableFailListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.subscribe(
            "BIOMETRIC_INIT_VERIFY_SUCCESS",
            initVerifySuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.subscribe(
            "BIOMETRIC_INIT_VERIFY_FAIL",
            initVerifyFailListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.subscribe(
            "BIOMETRIC_VERIFY_SUCCESS",
            verifySuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.subscribe(
            "BIOMETRIC_VERIFY_FAIL",
            verifyFailListener,
            EventBus.BusType.NETWORK_BUS
        )
    }

    /**
     * Passes the same names, listener instances and bus type as register so that each subscription
     * can be undone; a listener left subscribed would keep holding controller.
     */
    override fun unregister() {
        EventBus.unsubscribe(
            "BIOMETRIC_ENABLE_SUCCESS",
            enableSuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unsubscribe(
            "BIOMETRIC_ENABLE_FAIL",
            enableFailListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unsubscribe(
            "BIOMETRIC_INIT_VERIFY_SUCCESS",
            initVerifySuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unsubscribe(
            "BIOMETRIC_INIT_VERIFY_FAIL",
            initVerifyFailListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unsubscribe(
            "BIOMETRIC_VERIFY_SUCCESS",
            verifySuccessListener,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unsubscribe(
            "BIOMETRIC_VERIFY_FAIL",
            verifyFailListener,
            EventBus.BusType.NETWORK_BUS
        )
    }

    val enableSuccessListener = EventBusHandler {
        controller.run {
            // Login data is looked up with startTime as the key. When there is none, the store is
            // left untouched, but the activity still finishes with success.
            userLoginStore.getLoginData(startTime)?.apply {
                reloginMethod = 9
                canLoggedInWithBiometric = true
                userLoginStore.save(this)
            }

            activity?.run {
                progress.hide()
                finishWithResult(BiometricResult.Success())
            }
        }
    }

    val enableFailListener = EventBusHandler { event ->
        controller.run {
            activity?.let { activity ->
                activity.progress.hide()

                // Removes both keys stored by BiometricSetupCallback, so a failed enable leaves no
                // key pair behind.
                BiometricStorage.storeForUser(startTime)
                    .run {
                        remove("KEY_PRIVATE_KEY")
                        remove("KEY_PUBLIC_KEY")
                    }

                // An event payload that is not an Int reaches normalizeErrorCode as null.
                activity.finishWithError(BiometricPromptPresenter.normalizeErrorCode(event.data as? Int))
            }
        }
    }

    val initVerifySuccessListener = EventBusHandler { event ->
        controller.run {
            // If the payload is not the expected response type, the challenge id falls back to an
            // empty string, and the token is still built and sent with it.
            val challengeId = (event.data as? InitVerifyBiometricsResponseData)?.challengeId ?: ""
            val userId = startTime
            val deviceId = ShopeeApplication.getInstance()
                .userComponent.storeN.deviceId

            val alg = "RS256"
            val rs256Header = JsonObject().apply {
                addProperty("alg", alg)
                addProperty("typ", "JWT")
            }.toString().run {
                Base64.encodeToString(this.toByteArray(Charsets.UTF_8), 11)
            }
            val payloadJsonObject = JsonObject().apply {
                addProperty("userid", userId)
                addProperty("deviceid", deviceId)
                addProperty("scenario", 1)
                addProperty("challenge_id", challengeId)
            }
            val payload = payloadJsonObject
                .toString().run {
                    Base64.encodeToString(this.toByteArray(Charsets.UTF_8), 11)
                }
            // The signature covers exactly this dot-joined string of Base64 header and payload, so
            // any change to the JSON fields or their order changes what is signed.
            val headerPayload = "$rs256Header.$payload"

            // Any failure while decoding the key, building it or signing ends the flow with an error.
            // No token is sent in that case.
            val signature = kotlin.runCatching {
                //对私钥Base64解密
                val privateKeyEncoded = kotlin.runCatching {
                    // A requestId that is not valid Base64 becomes an empty array here instead of
                    // throwing; key parsing then rejects it, so it still ends in the outer failure
                    // branch.
                    Base64.decode(requestId, Base64.DEFAULT)
                }.getOrElse { _ ->
                    ByteArray(0)
                }
                // 生成私钥
                val computerPrivateKey = KeyFactory.getInstance("RSA").let {
                    val spec = PKCS8EncodedKeySpec(privateKeyEncoded)
                    return@let it.generatePrivate(spec)
                }

                return@runCatching Signature.getInstance("SHA256withRSA").let {
                    it.initSign(computerPrivateKey)

                    val signData: ByteArray = headerPayload.toByteArray(Charsets.UTF_8)
                    it.update(signData)
                    return@let it.sign()
                }
            }.getOrElse { _ ->
                activity?.run {
                    progress.hide()
                    finishWithError(BiometricPromptPresenter.normalizeErrorCode(null))
                }
                return@EventBusHandler Unit
            }

            // The final token is header.payload.signature, with the three Base64 parts joined by
            // dots.
            val token =
                headerPayload
                    .run {
                        "$this.${
                            Base64.encodeToString(signature, 11)
                        }"
                    }

            // The arguments repeat the payload fields (user id, scenario 1, challenge id and
            // device id) alongside the signed token.
            statusInteractor.init(userId, 1, challengeId, deviceId, token)
                .executeAndTrace()
        }

        Unit
    }

    val initVerifyFailListener = EventBusHandler { event ->
        controller.activity?.let { activity ->
            activity.progress.hide()
            activity.finishWithError(BiometricPromptPresenter.normalizeErrorCode(event.data as? Int))
        }
    }

    val verifySuccessListener = EventBusHandler { event ->
        controller.run {
            (event.data as? VerifyBiometricResponseData)?.biometricToken
            // Verification success finishes the same way as enable success, but it writes nothing
            // to the login store.
            activity?.run {
                progress.hide()
                finishWithResult(BiometricResult.Success())
            }
        }
    }

    val verifyFailListener = EventBusHandler { event ->
        controller.activity?.let { activity ->
            activity.progress.hide()
            activity.finishWithError(BiometricPromptPresenter.normalizeErrorCode(event.data as? Int))
        }
    }

}

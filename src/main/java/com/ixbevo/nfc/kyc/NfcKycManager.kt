/*
 * Runs one NFC identity-card read through a lazily built NfcConfigManager. readICCardInfo passes
 * the card details and a StepNfcCallback to the reader, forwards the reader's messages through
 * resultLiveData and then turns on foreground dispatch. The host activity must pass each tag
 * intent to onNewIntent, which hands it to the reader. On success or error, the callback releases
 * NFC and clears the reader's callback, then reports to the NfcReadCallback, mapping errors to
 * numeric codes. It also ends the two tracked flows. A non-blank mockedResult turns the next error
 * into a success carrying that string.
 */
package com.ixbevo.nfc.kyc

import android.app.Activity
import android.content.Intent
import android.nfc.NfcAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.UiThreadUtil
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.zenrador.nfc.sdk.nfc.stepNfc.NfcConfigManager
import com.zenrador.nfc.sdk.nfc.stepNfc.StepNfcCallback
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.nfc.kyc.addon.NfcReadCallback
import com.ixbevo.nfc.kyc.addon.ReadCardMessageListener
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest
import com.ixbevo.nfc.kyc.util.NfcKycFlowTracker
import com.ixbevo.nfc.kyc.util.NfcKycLogger

class NfcKycManager {

    companion object {
        private const val TAG = "NfcKycManager"
        /**
         * Lives in the companion, so every instance shares it; onError clears it after one
         * substitution.
         */
        var mockedResult: String = ""
    }

    /**
     * The reader is built on first access and reused for every later read by this instance.
     */
    private val readerLazy = lazy { NfcConfigManager() }
    val reader: NfcConfigManager
        get() = readerLazy.value

    fun enableNfcDispatch(activity: Activity) {
        // Dispatch starts only while the reader has a callback; removeListener clears it, so after
        // a finished read this call does nothing.
        if (reader.callback != null) {
            NfcKycLogger.logInfo(TAG, "enableNFCDispatch")
            try {
                reader.enableNfcDispatch(activity)
                // Stays false if enabling throws.
                nfcDispatchEnabled = true
            } catch (e: Exception) {
                NfcKycLogger.logError(TAG, "enableNFCDispatch ERROR.", e)
            }
        }
    }

    fun onNewIntent(activity: Activity, intent: Intent?) {
        NfcKycLogger.logInfo(TAG, "onNewIntent intent=$intent")
        if (intent != null) {
            // This flow is ended with SUCCESS or FAIL by the callback's onSuccess or onError.
            NfcKycFlowTracker.recordFlowStart("nfc_read_ic_card")
            try {
                reader.handleTag(activity, intent)
            } catch (ex: Exception) {
                NfcKycLogger.logError(TAG, "onNewIntent ERROR.", ex)
            }
        } else {
            NfcKycLogger.log(TAG, "onNewIntent intent is null!", false)
        }
    }

    fun releaseNfc(activity: Activity) {
        NfcKycLogger.logInfo(TAG, "releaseNfc")
        // Posted to the UI thread, so the close may run after this returns, for example after
        // removeListener has already nulled the callback.
        UiThreadUtil.runOnUiThread { reader.close(activity) }
    }

    // Releases NFC and detaches the reader's callback once a read has finished
    private fun removeListener(activity: Activity) {
        NfcKycLogger.logInfo(TAG, "removeListener")
        releaseNfc(activity)
        reader.callback = null
    }

    fun readICCardInfo(activity: Activity, request: ReadICCardInfoRequest, readCallback: NfcReadCallback?, messageListener: ReadCardMessageListener?) {
        NfcKycFlowTracker.recordFlowStart("nfc_sdk_active")
        reader.setMessageListener(resultLiveData)
        if (activity is LifecycleOwner) {
            UiThreadUtil.runOnUiThread {
                // LiveData.observe must be called on the main thread; the observer is tied to the
                // activity's lifecycle. Activities that are not LifecycleOwners get no forwarded
                // messages, and each call adds another observer.
                resultLiveData.observe(activity) { message ->
                    messageListener?.onMessage(message)
                }
            }
        }

        NfcKycLogger.logInfo(TAG, "readICCardInfo config.")
        // Null request fields reach the reader as empty strings.
        reader.config(
            activity, request.cardID ?: "", request.birthDate ?: "",
            request.expiredDate ?: "", request.issueDate ?: "",
            object : StepNfcCallback {
                override fun onStart() {
                    NfcKycLogger.logInfo(TAG, "onReading")
                    readCallback?.onReading()
                }

                override fun onSuccess(data: String) {
                    // The reader is released before the caller hears of the result.
                    removeListener(activity)
                    NfcKycLogger.logInfo(TAG, "onSuccess $data")

                    readCallback?.onSuccess(data)
                    NfcKycFlowTracker.recordFlowEnd("nfc_sdk_active", MetricFactory.Status2.SUCCESS)
                    NfcKycFlowTracker.recordFlowEnd("nfc_read_ic_card", MetricFactory.Status2.SUCCESS)
                }

                override fun onError(resultCode: ResultCode) {
                    // Example: with mockedResult "X", an error calls onSuccess("X"), which
                    // releases NFC, reports success and ends both flows as SUCCESS. Clearing the
                    // value afterwards limits it to that one error.
                    if (mockedResult.isNotBlank()) {
                        NfcKycLogger.logInfo(TAG, "onError but mocked onSuccess. $mockedResult")
                        onSuccess(mockedResult)
                        mockedResult = ""
                        return
                    }

                    removeListener(activity)
                    val message = "onError $resultCode"
                    NfcKycLogger.log(TAG, message, true)

                    readCallback?.onError(toNfcErrorType(resultCode), resultCode.toString())
                    NfcKycFlowTracker.recordFlowEnd("nfc_sdk_active", MetricFactory.Status2.FAIL)
                    NfcKycFlowTracker.recordFlowEnd("nfc_read_ic_card", MetricFactory.Status2.FAIL)
                }
            })
        // Runs last because the enable check needs the callback that config has just installed.
        enableNfcDispatch(activity)
    }

    /**
     * Example: CARD_NOT_FOUND gives 9, while any unlisted code, such as NFC_IS_AVAILABLE, falls
     * through to 7.
     */
    fun toNfcErrorType(resultCode: ResultCode): Int = when(resultCode) {
        ResultCode.ERROR_CODE_UN_SUPPORT_NFC -> 2
        ResultCode.CARD_LOST_CONNECTION -> 3
        ResultCode.ERROR_CODE_USER_CANCELED -> 4
        ResultCode.ERROR_TIME_OUT -> 6
        ResultCode.CANNOT_OPEN_DEVICE -> 8
        ResultCode.CARD_NOT_FOUND -> 9
        ResultCode.WRONG_CITIZEN_ID_CARD -> 10
        ResultCode.NFC_IS_OFF -> 11
        else -> 7
    }

    /**
     * NFC_IS_AVAILABLE when the device has NFC and it is on; ERROR_CODE_UN_SUPPORT_NFC without an
     * NFC adapter; NFC_IS_OFF when it is switched off.
     */
    fun checkNfcAvailable(activity: Activity): ResultCode {
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        val ret = when {
            adapter == null -> ResultCode.ERROR_CODE_UN_SUPPORT_NFC
            !adapter.isEnabled -> ResultCode.NFC_IS_OFF
            else -> ResultCode.NFC_IS_AVAILABLE
        }
        NfcKycLogger.logInfo(TAG, "checkNfcAvailable ret=$ret")
        return ret
    }

    /**
     * Only enableNfcDispatch sets this, after a successful enable.
     */
    var nfcDispatchEnabled = false

    /**
     * Receives the reader's messages and feeds the observers that readICCardInfo registers.
     */
    val resultLiveData = MutableLiveData<String>()
}

/*
 * Reports whether HceHostApduService can serve host card emulation payments on this device.
 * isDefaultPayment asks CardEmulation whether that service is the default for the payment
 * category. checkHceStatus combines that answer with the NFC enabled flag into one HceStatus. Both
 * methods catch every exception, log it and fall back to false or NOT_SUPPORT_NO_FEATURE.
 */
package com.dalveren.nfc.hce

import android.content.ComponentName
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import com.dalveren.nfc.hce.service.HceHostApduService
import com.dalveren.splogger.SpLogger

object HceUtils {

    /**
     * 判斷 hceservice是不是默认支付
     */
    @JvmStatic
    fun isDefaultPayment(context: Context, nfcAdapter: NfcAdapter?): Boolean {
        return try {
            // A supplied adapter is reused, so checkHceStatus skips a second lookup.
            val adapter = nfcAdapter ?: NfcAdapter.getDefaultAdapter(context.applicationContext)
            return CardEmulation.getInstance(adapter).isDefaultServiceForCategory(
                ComponentName(
                    context.applicationContext,
                    HceHostApduService::class.java
                ),
                "payment"
            )
        } catch (e: Exception) {
            SpLogger.log("HceUtils", "checkDefaultPay, error, e=${e.message}", null)
            false
        }
    }

    @JvmStatic
    fun checkHceStatus(context: Context): HceStatus {
        try {
            val adapter = NfcAdapter.getDefaultAdapter(context.applicationContext)
            if (adapter == null) {
                SpLogger.log("HceUtils", "checkHCEStatus, nfcAdapter is null ", null)
                return HceStatus.NOT_SUPPORT_NO_FEATURE
            }
            // An exception thrown by getInstance also ends in NOT_SUPPORT_NO_FEATURE through the
            // catch below.
            val cardEmulation = CardEmulation.getInstance(adapter)
            if (cardEmulation == null) {
                SpLogger.log("HceUtils", "checkHCEStatus, cardEmulation is null ", null)
                return HceStatus.NOT_SUPPORT_NO_FEATURE
            }
            val isNfcEnable = adapter.isEnabled
            // isDefaultPayment swallows its own exceptions, so a failure there counts as not
            // default, not as NOT_SUPPORT_NO_FEATURE.
            val isDefaultPay = isDefaultPayment(context, adapter)
            // Two flags give four outcomes. Enabled and default gives SUPPORT, and neither gives
            // the closed-and-not-default status. Enabled alone gives
            // NOT_SUPPORT_NFC_OPENED_AND_NOT_DEFAULT_PAY, and default alone gives
            // NOT_SUPPORT_NFC_CLOSED_AND_DEFAULT_PAY.
            return when {
                isNfcEnable && isDefaultPay -> HceStatus.SUPPORT
                !isNfcEnable && !isDefaultPay -> HceStatus.NOT_SUPPORT_NFC_CLOSED_AND_NOT_DEFAULT_PAY
                isNfcEnable -> HceStatus.NOT_SUPPORT_NFC_OPENED_AND_NOT_DEFAULT_PAY
                else -> HceStatus.NOT_SUPPORT_NFC_CLOSED_AND_DEFAULT_PAY
            }
        } catch (e: Exception) {
            SpLogger.log("HceUtils", "checkHCEStatus, error, e=${e.message}", null)
            return HceStatus.NOT_SUPPORT_NO_FEATURE
        }
    }
}

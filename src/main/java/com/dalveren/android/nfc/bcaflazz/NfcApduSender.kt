/*
 * Bridges the BCA Flazz provider's synchronous sendAPDU onto the asynchronous NfcCardReader. Each
 * call builds an NfcCommand from the default filters and tech lists and waits for a card tap. It
 * then blocks on a one-count latch until ApduResultCallback stores the reply in a shared Ref
 * holder and releases it.
 */
package com.dalveren.android.nfc.bcaflazz

import android.app.Activity
import com.dalveren.addon.bcaflazz.impl.BCAFlazzProvider
import com.dalveren.android.nfc.NfcDefaults
import com.dalveren.nfc.NfcCallback
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class NfcApduSender(
    private val getCurrentActivity: () -> Activity?,
    private val nfcCommandSendingHandler: NfcCardReader
) : BCAFlazzProvider() {

    /**
     * Returns "" when the APDU is null, when no activity is current, or when the reader reports an
     * error, so all three look alike to the caller.
     */
    override fun sendAPDU(apdu: String?): String {
        if (apdu == null) return ""

        val activity = getCurrentActivity.invoke() ?: return ""
        val countDownLatch = CountDownLatch(1)
        // A mutable holder shared with the callback, which writes it before counting the latch
        // down.
        val result = Ref.ObjectRef<String?>()
        val tagIds = NfcDefaults.FILTERS
        val commandPattern = NfcDefaults.TECH_LISTS
        val nfcCommand = NfcCommand(
            tagIds, commandPattern, apdu, ApduResultCallback(
                result, countDownLatch
            )
        )

        nfcCommandSendingHandler.awaitCardTap(activity, nfcCommand)
        // Blocks until the callback reports a response or an error
        countDownLatch.await()
        return result.element.orEmpty()
    }

    /**
     * Every callback counts the latch down once, so whichever fires first releases sendAPDU. The
     * error paths leave the element null, which sendAPDU turns into "".
     */
    class ApduResultCallback(
        private val result: Ref.ObjectRef<String?>,
        private val countDownLatch: CountDownLatch
    ) : NfcCallback {
        override fun onError(tagId: String, command: String, e: Exception) {
            result.element = null
            countDownLatch.countDown()
        }

        override fun onSuccess(tagId: String, command: String, data: String) {
            result.element = data
            countDownLatch.countDown()
        }

        override fun onErrorCode(tagId: String, command: String, code: Int, e: Exception) {
            super.onErrorCode(tagId, command, code, e)
            result.element = null
            countDownLatch.countDown()
        }
    }

}

/*
 * Starts a Brizzi card operation. startCardRead checks that NFC is on, that the device has an ARM
 * ABI and that the request names a known command. It then uses the tag that NfcTagManager already
 * holds, or registers a one-shot listener and waits for one. handleTag connects the tag, fills the
 * shared SDK session from the request and runs CommandRunnable on a ThreadManager2 worker. The
 * request and callback fields hold a call only while it waits for a tag, and every failure reaches
 * the listener through notifyError.
 */
package com.dalveren.nfc.brizzi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.os.Build
import androidx.transition.u
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.NfcTagWrapper
import java.util.Locale

class BrizziNfcReader(context: Context, nfcConnectionHandler: NfcTagManager) {

    companion object {
        val techActions = arrayOf(
            NfcAdapter.ACTION_TECH_DISCOVERED
        )

        /**
         * Passed with techActions to enableReading, so only tech-discovered IsoDep tags wake
         * connectionListener.
         */
        val techLists = arrayOf(
            arrayOf(IsoDep::class.java.name)
        )

        @JvmStatic
        fun notifyError(
            callback: BrizziCardListener?,
            errorCode: Int?,
            message: String?
        ) {
            // Errors are posted through ThreadManager2 like successes are. A null callback makes
            // this a no-op.
            ThreadManager2.getInstance().post(Runnable {
                callback?.onError(errorCode, message)
            })
        }
    }

    val nfcHandler = nfcConnectionHandler

    /**
     * Pending listener and request are set only while waiting for a tag and are read by
     * connectionListener.
     */
    var callback: BrizziCardListener? = null

    var request: BrizziCardRequest? = null

    val appContext: Context = context.applicationContext

    val connectionListener = object : NfcTagManager.TagListener {

        override fun onTagFound(tag: NfcTagWrapper, intent: Intent) {
            // Unregistering first makes the listener one-shot, so a later tag does not rerun the
            // same request.
            nfcHandler.removeListener(this)

            intent ?: return
            handleTag(tag, intent, request, callback)
        }
    }

    /**
     * Request and callback arrive as parameters because the fields are cleared on entry.
     * connectionListener passes the field values, and they are evaluated before this reset.
     */
    fun handleTag(tag: NfcTagWrapper?,
                   intent: Intent?,
                   request: BrizziCardRequest?,
                   callback: BrizziCardListener?) {
        this.request = null
        this.callback = null

        try {
            // connect is attempted only once per tag. A tag that was already asked to connect but
            // is no longer connected is reported as lost.
            if (tag != null && !tag.connectRequested) {
                tag.connect()
            } else if (tag != null && !tag.isConnected) {
                throw TagLostException("Card is no longer connected")
            }
        } catch (ex: Exception) {
            // Connection failures carry a null code, and the tag manager is told to disconnect
            // before returning.
            notifyError(callback, null, ex.message)
            nfcHandler.disconnect()

            return
        }

        // A null request returns here with no listener call.
        request ?: return

        // configure the shared SDK session for this request
        if (u.e == null) {
            u.e = u()
        }
        val store = u.e
        store.b = id.co.bri.sdk.d(request.token, request.consumerSecret)
        store.c = request.userName
        store.a = NfcAdapter.getDefaultAdapter(appContext)
        store.d = appContext

        // The command runs off the calling thread inside CommandRunnable, which also receives the
        // intent and this reader.
        ThreadManager2.getInstance().execute(CommandRunnable(request, store, intent, this, callback))
    }

    fun startCardRead (activity: Activity, request: BrizziCardRequest?, callback: BrizziCardListener?) {
        val nfct = NfcAdapter.getDefaultAdapter(activity)
        val nfcAdapterState = when {
            nfct == null -> NfcAdapterState.NFC_NOT_SUPPORTED
            nfct.isEnabled -> NfcAdapterState.NFC_SUPPORTED_AND_ON
            else -> NfcAdapterState.NFC_SUPPORTED_BUT_OFF
        }

        // Error codes: 1 for NFC that is missing or off, 999 for a non-ARM device, and 998 for a
        // null request or an unknown command.
        if (nfcAdapterState != NfcAdapterState.NFC_SUPPORTED_AND_ON) {
            notifyError(callback, 1, "NFC is not available")
            return
        }

        // check CPU architecture
        var isSupportedCpuArch = false
        try {
            for (abi in Build.SUPPORTED_ABIS){
                // Any ABI starting with arm passes, such as arm64-v8a or armeabi-v7a. A device
                // with only x86 ABIs fails with 999.
                if(abi.lowercase(Locale.getDefault()).startsWith("arm")) {
                    isSupportedCpuArch = true
                    break
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }

        if (!isSupportedCpuArch) {
            notifyError(callback, 999, "Unsupported")
            return
        }
        // validate request
        val isCommandSupported = request != null && Command.values().any { it.name == request.command }
        if (request == null ||
            !isCommandSupported) {
            notifyError(callback, 998, "Invalid param")
            return
        }

        var intent: Intent? = null

        // lastIntent and currentTag are read under the tag manager's lock, in two separate blocks.
        synchronized(nfcHandler.lock) {
            intent = nfcHandler.lastIntent
        }

        // A stored intent means a tag is already present, so the request runs at once. Otherwise
        // the request is parked in the fields until connectionListener fires.
        if (intent != null) {

            var tag: NfcTagWrapper? = null
            synchronized(nfcHandler.lock) {
                tag = nfcHandler.currentTag
            }

            handleTag(tag, intent, request, callback)

        } else {
            this.request = request
            this.callback = callback

            // The listener is removed before enableReading registers it again, which covers a
            // previous call that is still waiting. Its request and callback have already been
            // replaced above.
            nfcHandler.removeListener(connectionListener)
            nfcHandler.enableReading(activity, techActions, techLists, connectionListener)
        }
    }

}

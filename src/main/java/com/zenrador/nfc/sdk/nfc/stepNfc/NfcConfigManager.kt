package com.zenrador.nfc.sdk.nfc.stepNfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.CountDownTimer

import androidx.lifecycle.MutableLiveData

import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.zenrador.nfc.sdk.nfc.stepNfc.model.DataVerifyObject

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class NfcConfigManager {
    var callback: StepNfcCallback? = null
    private var executor: ExecutorService? = null
    private var task: Future<*>? = null
    private var stateReceiver: NfcStateReceiver? = null
    var statusMessage: MutableLiveData<String>? = null
    /** The last card read's data, told to the callback on success. */
    var cardData: Any? = null
    private var model : DataVerifyObject? = null

    var lastMessage: String = ""
    var lastAction: String = ""
    var lastTagId: String = ""
    var lastError: String = ""

    private val targetPackages = arrayOf(
        "com.dalveren.vn.debug",
        "com.dalveren.vn",
        "com.dalveren.vn.int",
        "com.beeasy.toppay.debug",
        "com.beeasy.toppay",
        "com.beeasy.toppay.internal"
    )

    /**
     * Runs 30 s in 1 s ticks; only expiry reports ERROR_TIME_OUT.
     */
    inner class TimeoutTimer : CountDownTimer(30000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            ResultCode.ERROR_TIME_OUT.toString()
            callback?.onError(ResultCode.ERROR_TIME_OUT)
        }
    }

    private lateinit var timeoutTimer: TimeoutTimer

    init {
        timeoutTimer = TimeoutTimer()
    }

    fun enableNfcDispatch(activity: Activity) {
        // Cancelling first restarts the 30-second window on each call; without an NFC adapter the
        // timer stays stopped.
        timeoutTimer.cancel()
        val adapter = NfcAdapter.getDefaultAdapter(activity) ?: return

        val intent1 = Intent(activity.applicationContext, activity.javaClass).apply {
            // SINGLE_TOP delivers the tag intent to the running activity instead of starting a new
            // one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            activity,
            0,
            intent1,
            PendingIntent.FLAG_MUTABLE
        )

        // With null intent filters, only IsoDep tags are dispatched.
        val techLists = arrayOf(
            arrayOf("android.nfc.tech.IsoDep")
        )

        adapter.enableForegroundDispatch(activity, pendingIntent, null, techLists)
        timeoutTimer.start()
    }

    fun handleTag(activity: Activity, intent: Intent) {
        // Throws if the intent has no extras.
        val tag: Tag? = intent.extras!!.getParcelable(NfcAdapter.EXTRA_TAG)
        timeoutTimer.cancel() // Stop timer once a tag has arrived

        callback?.onStart()

        executor = Executors.newSingleThreadExecutor()
        task = executor?.submit(Runnable {
        })
        executor?.shutdown()
    }

    /** Progress and failure texts of a read are posted to [listener]. */
    fun setMessageListener(listener: MutableLiveData<String>?) {
        statusMessage = listener
    }

    /**
     * Keeps the card's keys (card id, birth, expiry and issue dates) for the next tag read, in the
     * order the reader takes them, sets the callback and starts watching for NFC being switched off.
     */
    fun config(
        activity: Activity,
        cardId: String,
        birthDate: String,
        expiredDate: String,
        issueDate: String,
        callback: StepNfcCallback
    ) {
        lastMessage = cardId
        lastTagId = birthDate
        lastError = expiredDate
        lastAction = issueDate
        this.callback = callback
        if (stateReceiver == null) {
            val receiver = NfcStateReceiver(this)
            activity.applicationContext.registerReceiver(
                receiver,
                IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            )
            stateReceiver = receiver
        }
    }

    /** Stops the timer and any running read, the NFC-off watch and the activity's tag dispatch. */
    fun close(activity: Activity) {
        timeoutTimer.cancel()
        task?.cancel(true)
        task = null
        stateReceiver?.let {
            try {
                activity.applicationContext.unregisterReceiver(it)
            } catch (_: IllegalArgumentException) {
                // not registered any more
            }
        }
        stateReceiver = null
        try {
            NfcAdapter.getDefaultAdapter(activity)?.disableForegroundDispatch(activity)
        } catch (_: IllegalStateException) {
            // the activity is no longer resumed, so its dispatch has ended already
        }
    }
}

/*
 * Tracks the most recently discovered NFC tag and lets callers wait for one. enableReading turns
 * on foreground dispatch, and each tag intent handed to onTagDiscovered replaces currentTag when
 * the tag id differs, then notifies the registered TagListeners under the shared lock. requestTag
 * checks the adapter, reports an already connected current tag at once, or otherwise enables
 * reading and blocks on a latch given to a LatchTagListener, reporting the outcome through the
 * request callback. disconnect closes and clears the saved tag and intent.
 */
package com.dalveren.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import com.dalveren.react.sdkv2.SdkHelper
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Manager stores/updates the latest scanned NFC tag to which a connection can be made while reading
 */
class NfcTagManager(context: Context) {
    /**
     * Null on devices without NFC; foreground dispatch is then skipped silently by the safe call
     * in enableReading.
     */
    private val adapter = NfcAdapter.getDefaultAdapter(context.applicationContext)
    /**
     * Shared monitor for the listener list and for replacing currentTag.
     */
    val lock = Object()
    private val listeners = ArrayList<TagListener>()

    // saved NFC tag
    var currentTag: NfcTagWrapper? = null
    var lastIntent: Intent? = null

    fun disconnect() {
        // Only a connected technology is closed, and close errors are ignored because the tag is
        // dropped right after.
        if (currentTag != null && currentTag!!.isConnected) {
            try {
                currentTag!!.technology?.close()
            } catch (ignored: IOException) {
            }
        }
        // Clearing currentTag makes the next discovery of the same tag count as new in
        // onTagDiscovered.
        currentTag = null
        lastIntent = null
    }

    fun onTagDiscovered(intent: Intent) {
        synchronized(lock) {
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return
            // Arrays.equals compares contents, so re-reading the same tag id changes nothing; a
            // null currentTag never matches a tag with an id, so the first tag is always taken.
            if (!Arrays.equals(currentTag?.id, tag.id)) {
                disconnect()
                // set the current tag if it is not the same
                currentTag = NfcTagWrapper(tag)
                lastIntent = intent
                // Iterates over a copy so a listener may remove itself during its callback, and
                // each callback's exceptions are swallowed so one listener cannot stop the rest.
                for (listener in ArrayList(listeners)) {
                    runCatching {
                        listener.onTagFound(currentTag!!, intent)
                    }
                }
            }
        }
    }

    // enable reading, save the nfc tag which connection can be made
    @Throws(IllegalStateException::class, UnsupportedOperationException::class)
    fun enableReading(
        activity: Activity,
        intentFilter: Array<String>,
        techFilter: Array<Array<String>>,
        listener: TagListener
    ) {
        synchronized(lock) {
            listeners.add(listener)
        }

        // one filter per given action, accepting any mime type
        val nfcIntentFilter = ArrayList<IntentFilter>(intentFilter.size)
        // Each action string becomes its own IntentFilter that matches any MIME type.
        for (filter in intentFilter) {
            try {
                nfcIntentFilter.add(IntentFilter(filter).apply {
                    addDataType("*/*")
                })
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                // On a malformed type the method returns early and no foreground dispatch is
                // enabled.
                return
            }
        }

        // Android 12 and later require an explicit mutability flag; a mutable intent lets the
        // system add the tag extras.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0
        }
        // Targets the same activity class with SINGLE_TOP, so an existing top instance receives
        // the tag as a new intent instead of a new instance starting.
        val pi = PendingIntent.getActivity(
            activity,
            3303,
            Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            flags
        )
        // The platform throws IllegalStateException here if the activity is not in the foreground;
        // requestTag reports that as a TagError.
        adapter?.enableForegroundDispatch(
            activity,
            pi,
            nfcIntentFilter.toTypedArray(),
            techFilter
        )
    }

    fun requestTag(activity: Activity, request: NfcConnectTagRequest) {
        SdkHelper.startThread(true, null, {
            // Any exception in this body, including those thrown by enableReading, ends up as a
            // TagError in onFailure.
            runCatching {
                // get NFC adapter status
                val nfcAdapter = NfcAdapter.getDefaultAdapter(activity.applicationContext)
                // Only NFC_SUPPORTED_AND_ON goes on to reading; the two other states both report
                // the same not-ready error.
                val nfcAdapterStatus = when {
                    nfcAdapter == null -> {
                        NfcAdapterState.NFC_NOT_SUPPORTED
                    }
                    nfcAdapter.isEnabled -> {
                        NfcAdapterState.NFC_SUPPORTED_AND_ON
                    }
                    else -> {
                        NfcAdapterState.NFC_SUPPORTED_BUT_OFF
                    }
                }

                if (nfcAdapterStatus != NfcAdapterState.NFC_SUPPORTED_AND_ON) {
                    // if nfc not supported or not turned on, return
                    request.callback?.onTagEvent(
                        NfcConnectTagRequest.TagConnectionListener.TagEvent.TagError(
                            IllegalAccessException("NFC is not ready yet")
                        )
                    )
                } else {
                    // The latch is counted down once, so latch.await below blocks this thread
                    // until the first tag arrives or the timeout passes.
                    val latch = CountDownLatch(1)
                    // create tag listener
                    val listener = LatchTagListener(latch)

                    // The snapshot is taken under the lock so the connected check works on one
                    // consistent tag.
                    val existingTag = synchronized(lock) {
                        currentTag
                    }

                    // if the scanned tag is already in connected state, report it
                    if (existingTag != null && existingTag.isConnected) {
                        // A tag that is still connected is reported at once, without enabling
                        // reading or waiting.
                        request.callback?.onTagEvent(
                            NfcConnectTagRequest.TagConnectionListener.TagEvent.TagDetected(
                                HexUtils.toHex(existingTag.tag.id),
                                existingTag.tag.techList
                            )
                        )
                    } else {
                        if (existingTag != null) {
                            synchronized(lock) {
                                if (currentTag === existingTag) {
                                    // The identity check drops the stale unconnected tag only if
                                    // no newer tag replaced it in the meantime, so a fresh
                                    // discovery is kept.
                                    disconnect()
                                }
                            }
                        }

                        // The finally block removes the listener whether the wait succeeded, timed
                        // out or threw.
                        try {
                        // enable foreground reading to receive signal.
                        enableReading(activity, request.intentFilter, request.techFilter, listener)

                        // wait until the timeout duration to obtain the tag, if not fetched, return error
                        if (latch.await(request.connectionAttemptTimeoutDuration.toLong(), TimeUnit.MILLISECONDS)) {
                            // A tag that arrived but is not connected ends with the fetch error
                            // rather than TagDetected.
                            val currentTagWrapper = currentTag
                            if (currentTagWrapper != null && currentTagWrapper.isConnected) {
                                request.callback?.onTagEvent(
                                    NfcConnectTagRequest.TagConnectionListener.TagEvent.TagDetected(
                                        HexUtils.toHex(currentTagWrapper.tag.id),
                                        currentTagWrapper.tag.techList
                                    )
                                )
                            } else {
                                request.callback?.onTagEvent(
                                    NfcConnectTagRequest.TagConnectionListener.TagEvent.TagError(
                                        IllegalStateException("Could not fetch tag information.")
                                    )
                                )
                            }
                        } else {
                            // Example: a 5000 ms timeout with no tag gives a TimeoutException
                            // whose message ends with "(Timeout duration: 5000 ms)".
                            request.callback?.onTagEvent(
                                NfcConnectTagRequest.TagConnectionListener.TagEvent.TagError(
                                    TimeoutException("NFC tag connection request timed out. (Timeout duration: ${request.connectionAttemptTimeoutDuration} ms)")
                                )
                            )
                        }

                        } finally {
                            // remove the listener after the task is completed
                            removeListener(listener)
                        }
                    }
                }
            }.onFailure {
                request.callback?.onTagEvent(
                    NfcConnectTagRequest.TagConnectionListener.TagEvent.TagError(it)
                )
            }
        }, 0)
    }

    fun removeListener(listener: TagListener) {
        synchronized(lock) {
            listeners.remove(listener)
        }
    }

    /**
     * Callbacks run while onTagDiscovered holds the lock, so a slow listener delays requestTag and
     * other discoveries waiting on it.
     */
    interface TagListener {
        fun onTagFound(currentTag: NfcTagWrapper, intent: Intent)
    }
}

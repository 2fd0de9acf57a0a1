/*
 * Walks the main Looper's pending messages from the head of its queue and returns the first one
 * MessageParser recognises as a launch, checking at most 15 messages. Below API 23 the queue is
 * read from Looper.mQueue by reflection; from API 23 Looper.getQueue is used. The head and each
 * following link are read through MessageQueue.mMessages and Message.next. Any failure returns
 * null.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import androidx.annotation.Keep
import java.lang.reflect.Field

internal object MessagePreFetcher {

    // android.os.Looper.mQueue
    private val mQueueField: Field? by lazy {
        // From API 23 this is null and unused, because getQueue supplies the queue.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Looper::class.java.getDeclaredField("mQueue").apply {
                isAccessible = true
            }
        } else null
    }
    // android.os.MessageQueue.mMessages
    private val mMessagesField: Field by lazy {
        MessageQueue::class.java.getDeclaredField("mMessages").apply {
            isAccessible = true
        }
    }
    // android.os.Message.next
    private val nextField: Field by lazy {
        Message::class.java.getDeclaredField("next").apply {
            isAccessible = true
        }
    }

    fun findLaunchInfo(): LaunchTracker.LaunchComponent? {
        return try {
            val queue = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> mQueueField?.get(Looper.getMainLooper())
                else -> Looper.getMainLooper().queue
            } ?: return null
            var existMessage = (mMessagesField.get(queue) as? Message)
            // Stops after 15 messages or at the end of the list; for example, 3 non-launch
            // messages give 3 parses and then null.
            for (index in 0 until 15) {
                if (existMessage == null) break
                val parse =
                    MessageParser.parseLaunchInfo(existMessage)
                if (parse != null) {
                    return parse
                }
                // The queue is a singly linked list; a null next ends the walk on the following
                // iteration.
                existMessage = nextField.get(existMessage) as? Message?
            }
            null
        } catch (tr: Throwable) {
            tr.toString()
            null
        }
    }

    @Keep
    fun prefetch() {
        try {
            mQueueField
            mMessagesField
            nextField
        } catch (tr: Throwable) {
            // no-op
        }
    }
}

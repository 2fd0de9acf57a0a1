/*
 * Takes a snapshot of up to 100 messages waiting in a Looper's queue. It reads the queue's head
 * message by reflection and then follows each message's private next link, recording the delay
 * until the message is due, its what code, its target and its callback.
 */
package com.dalveren.luban.module.looper.business.utils

import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.module.looper.data.PendingMessage

import java.lang.reflect.Field
import java.util.LinkedList

object PendingMessageCollector {
    private var nextField: Field? = null
    fun collectPendingMessages(looper: Looper): LinkedList<PendingMessage> {
        val list = LinkedList<PendingMessage>()
        var msg: Message? = try {
            // Above M the public Looper.getQueue accessor is used; on M and older the private
            // mQueue field is read by reflection instead.
            val queue = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                looper.queue
            } else {
                ReflectUtils.getFieldValue(
                    Looper::class.java,
                    looper,
                    "mQueue"
                ) as MessageQueue
            }
            ReflectUtils.getFieldValue(
                MessageQueue::class.java,
                queue,
                "mMessages"
            ) as Message?
        } catch (e: Throwable) {
            LLog.print("LOOPER_PendingMessageCollector", "err: $e")
            null
        }
        val now = SystemClock.uptimeMillis()
        // Walk the queue's linked list of messages, at most 100 entries
        while (msg != null && list.size < 100) {
            // The delay is relative to now: a message due at uptime 5000 seen at 4800 records 200,
            // and a negative value means it is overdue.
            list.add(
                PendingMessage(
                    msg.`when` - now,
                    msg.what,
                    msg.target?.toString(),
                    msg.callback?.toString()
                )
            )
            // The next Field is looked up once and cached in this object for every later walk.
            if (nextField == null) {
                nextField = ReflectUtils.getField(
                    Message::class.java,
                    "next"
                )
            }
            val next = nextField?.get(msg)
            // A null or non-Message value ends the walk.
            msg = if (next is Message) next else null
        }
        return list
    }


}

/*
 * Describes the first recognised system message pending in the main looper's queue, for labelling
 * an app-not-responding report. It walks the queue's linked list by reflection, at most 200
 * messages. A message matches when its what is a listed code and its target is ActivityThread's H
 * handler. A describer chosen by that code reads private payload classes and returns empty or
 * generic text on failure. The result gets a COMBINED_SUCCESS prefix, or becomes COMBINED_FAIL
 * text when nothing is found.
 */
package com.dalveren.luban.common.utils.portal

import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils

internal object SystemMessageInspector {

    /**
     * These are the codes the scan accepts. Each one maps to a describer in findSystemMessage's
     * when, and any other code is skipped.
     */
    private val systemMessageWhats = listOf(
        113,
        114,
        115,
        121,
        122,
        131,
        145
    )

    fun findSystemMessage(): String {
        var ret = ""
        try {
            val looper = Looper.getMainLooper()
            // Looper.getQueue is public from API 23, so older versions read the private mQueue
            // field.
            val messageQueue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                looper.queue
            } else {
                ReflectUtils.getFieldValue(
                    Looper::class.java,
                    looper,
                    "mQueue"
                ) as MessageQueue
            }
            var headMessage = ReflectUtils.getFieldValue(
                MessageQueue::class.java,
                messageQueue,
                "mMessages"
            ) as Message?
            var maxIteration = 200
            // The loop stops at the end of the list, after 200 messages, or when a describer
            // returns non-empty text. A describer that returns empty lets the scan carry on to
            // later messages.
            while (headMessage != null && maxIteration > 0 && ret.isEmpty()) {
                // Checking the target class name limits matches to ActivityThread's handler, so
                // other messages using the same what codes are ignored.
                if (systemMessageWhats.contains(headMessage.what) &&
                    headMessage.target.javaClass.name == "android.app.ActivityThread\$H"
                ) {
                    ret = when (headMessage.what) {
                        131 -> describeProviderHolder(headMessage)
                        145 -> describeProviderNotResponding(headMessage)
                        121, 122 -> describeServiceData(headMessage, "BindServiceData")
                        113 -> describeBroadcast(headMessage)
                        114 -> describeServiceCreate(headMessage)
                        115 -> describeServiceData(headMessage, "ServiceArgsData")
                        else -> ""
                    }
                }

                headMessage = getNextMessage(headMessage)
                maxIteration -= 1
            }
        } catch (ex: Throwable) {
            // A reflection failure ends the walk; ret keeps whatever was found before it.
            LLog.warn(
                "FIND_SYSTEM_MESSAGE", "exception: ${ex.message}"
            )
        }

        // Example: a matched service-create message gives "COMBINED_SUCCESS: executing service
        // pkg/Name", and no match gives the fixed COMBINED_FAIL text.
        if (ret.isEmpty()) {
            ret = "COMBINED_FAIL: Application did not respond to UI input"
        } else {
            ret = buildString {
                append("COMBINED_SUCCESS: ")
                append(ret)
            }
        }
        LLog.verbose(
            "FIND_SYSTEM_MESSAGE", "find message result: $ret"
        )

        return ret
    }

    /**
     * Reads the private next link; returns null after the last message or on any reflection error,
     * which ends the walk.
     */
    private fun getNextMessage(message: Message): Message? {
        try {
            val next = ReflectUtils.getField(
                Message::class.java,
                "next"
            ).get(message)
            if (next is Message) return next
        } catch (ex: Throwable) {
            LLog.warn("FIND_SYSTEM_MESSAGE", "exception: $ex")
        }
        return null
    }

    /**
     * Reads the intent from the ReceiverData payload and embeds its toString, or null. Returns
     * empty on failure, so the scan moves on.
     */
    private fun describeBroadcast(message: Message): String {
        try {
            val receiverDataClass =
                Class.forName("android.app.ActivityThread\$ReceiverData")
            val intent = ReflectUtils.getFieldValue(
                receiverDataClass,
                message.obj,
                "intent"
            ) as Intent?
            return "Broadcast of $intent"
        } catch (ex: Throwable) {
            LLog.warn(
                "FIND_SYSTEM_MESSAGE", "exception: $ex"
            )
        }

        return ""
    }

    /**
     * The payload itself is cast to ProviderInfo. A failed cast still returns generic text, not
     * empty, so this match ends the scan.
     */
    private fun describeProviderNotResponding(
        message: Message
    ): String {
        try {
            val holder = message.obj as ProviderInfo?
            return "ContentProvider not responding/${holder?.authority}/${holder?.name}"
        } catch (ex: Throwable) {
            LLog.warn(
                "FIND_SYSTEM_MESSAGE", "exception: $ex"
            )
        }

        return "ContentProvider not responding"
    }

    /**
     * Uses two reflective hops: the ProviderRefCount payload's holder, then the holder's info
     * field. The holder class is looked up as android.app.ContentProviderHolder on API 26 and
     * later, otherwise as a nested class of IActivityManager.
     */
    private fun describeProviderHolder(message: Message): String {
        try {
            val providerRefCountClass =
                Class.forName("android.app.ActivityThread\$ProviderRefCount")
            val holder = ReflectUtils.getFieldValue(
                providerRefCountClass,
                message.obj,
                "holder"
            )

            val contentProviderHolderClass = if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O
            ) {
                Class.forName("android.app.ContentProviderHolder")
            } else {
                Class.forName(
                    "android.app.IActivityManager\$ContentProviderHolder"
                )
            }
            val info = ReflectUtils.getFieldValue(
                contentProviderHolderClass,
                holder,
                "info"
            ) as ProviderInfo?
            return "ContentProvider not responding /${info?.authority}/${info?.name}"
        } catch (ex: Throwable) {
            LLog.warn(
                "FIND_SYSTEM_MESSAGE", "exception: $ex"
            )
        }

        return "ContentProvider not responding"
    }

    private fun describeServiceCreate(
        message: Message
    ): String {
        try {
            val createServiceDataClass =
                Class.forName("android.app.ActivityThread\$CreateServiceData")
            val info = ReflectUtils.getFieldValue(
                createServiceDataClass,
                message.obj,
                "info"
            ) as ServiceInfo?
            return "executing service ${info?.packageName}/${info?.name}"
        } catch (ex: Throwable) {
            LLog.warn(
                "FIND_SYSTEM_MESSAGE", "exception: $ex"
            )
        }

        return ""
    }

    /**
     * Serves both bind messages and service-args messages. className picks both the nested class
     * and the field read, intent or args.
     */
    private fun describeServiceData(
        message: Message,
        className: String
    ): String {
        try {
            val bindServiceDataClass =
                Class.forName("android.app.ActivityThread\$$className")
            val intent = when {
                className == "BindServiceData" -> ReflectUtils.getFieldValue(
                    bindServiceDataClass,
                    message.obj,
                    "intent"
                ) as Intent?
                className == "ServiceArgsData" -> ReflectUtils.getFieldValue(
                    bindServiceDataClass,
                    message.obj,
                    "args"
                ) as Intent?
                else -> null
            }

            // Only flags exactly equal to 0x10000000 choose the foreground-service text. A null
            // intent gives "executing service null".
            return if (intent != null && intent.flags ==
                0x10000000
            ) {
                "Context.startForegroundService()" +
                    " did not then call Service.startForeground()/" +
                    "${intent.component?.flattenToShortString()}"
            } else {
                "executing service ${intent?.component?.flattenToShortString()}"
            }
        } catch (ex: Throwable) {
            LLog.warn("FIND_SYSTEM_MESSAGE", "exception: $ex")
        }

        return ""
    }
}

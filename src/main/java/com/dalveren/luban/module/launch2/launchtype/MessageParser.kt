/*
 * Sorts a main-thread Message into a receiver, service or activity launch by testing the type of
 * its obj against framework classes found by name. Receiver and service results carry no
 * component. Activity results carry the launch Intent: on API 27 and below it comes from
 * ActivityClientRecord.intent, and from API 28 it comes from the first LaunchActivityItem in a
 * ClientTransaction's callback list. Classes and fields are resolved lazily and cached once found.
 * Any failure, including a class that is absent on the running version, makes parseLaunchInfo
 * return null.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Message
import androidx.annotation.Keep
import java.lang.reflect.Field

internal object MessageParser {

    // ActivityThread.ReceiverData
    private val receiverDataClass: Class<*> by lazy {
        // These lazies do not catch, so a failed Class.forName caches nothing and the next access
        // tries again; the exception reaches the caller's try.
        Class.forName("android.app.ActivityThread\$ReceiverData")
    }
    // ActivityThread.CreateServiceData
    private val createServiceDataClass: Class<*> by lazy {
        Class.forName("android.app.ActivityThread\$CreateServiceData")
    }
    // ActivityThread.ActivityClientRecord
    private val activityClientRecordClass: Class<*> by lazy {
        Class.forName("android.app.ActivityThread\$ActivityClientRecord")
    }
    // ClientTransaction
    private val clientTransactionClass: Class<*> by lazy {
        Class.forName("android.app.servertransaction.ClientTransaction")
    }
    // LaunchActivityItem
    private val launchActivityItemClass: Class<*> by lazy {
        Class.forName("android.app.servertransaction.LaunchActivityItem")
    }

    // ClientTransaction.mActivityCallbacks
    private val activityCallbacksField: Field by lazy {
        // Each field lookup first resolves its class lazy, so one access can load both.
        clientTransactionClass.getDeclaredField("mActivityCallbacks").apply {
            isAccessible = true
        }
    }
    // ActivityThread.ActivityClientRecord.intent
    private val clientRecordIntentField: Field by lazy {
        activityClientRecordClass.getDeclaredField("intent").apply {
            isAccessible = true
        }
    }
    // LaunchActivityItem.mIntent
    private val intentField: Field by lazy {
        launchActivityItemClass.getDeclaredField("mIntent").apply {
            isAccessible = true
        }
    }

    @SuppressLint("LogNotTimber")
    fun parseLaunchInfo(messages: Message): LaunchTracker.LaunchComponent? {
        return try {
            when {
                // receiver message
                messages.obj != null && receiverDataClass.isInstance(messages.obj) -> {
                    LaunchTracker.LaunchComponent(
                        componentType = LaunchTracker.ComponentType.RECEIVER,
                        component = null,
                        extra = ""
                    )
                }
                // service creation message
                messages.obj != null && createServiceDataClass.isInstance(messages.obj) -> {
                    LaunchTracker.LaunchComponent(
                        componentType = LaunchTracker.ComponentType.SERVICE,
                        component = null,
                        extra = ""
                    )
                }
                // Old android version (lt 28): B started
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 -> {
                    val obj = messages.obj
                    when {
                        // activity launch message
                        obj != null && activityClientRecordClass.isInstance(obj) -> {
                            // If the field holds null or a non-Intent, the result is still
                            // ACTIVITY but with a null component.
                            val intent = clientRecordIntentField.get(messages.obj) as? Intent
                            LaunchTracker.LaunchComponent(
                                componentType = LaunchTracker.ComponentType.ACTIVITY,
                                component = intent
                            )
                        }
                        else -> {
                            null
                        }
                    }
                }
                // New android version (gte 28): B started
                else -> {
                    val obj = messages.obj
                    when {
                        // activity launch transaction, the first callback is checked
                        obj != null && clientTransactionClass.isInstance(obj) -> {
                            // Only the first callback is examined: a list like [otherItem,
                            // LaunchActivityItem] yields null.
                            val activityCallbacks = activityCallbacksField.get(messages.obj) as? List<*>
                            // A null field value, a non-List value or an empty list all give null.
                            if (!activityCallbacks.isNullOrEmpty()) {
                                val firstCallback = activityCallbacks.first()
                                if (firstCallback != null && launchActivityItemClass.isInstance(firstCallback)) {
                                    val intent = intentField.get(firstCallback) as? Intent
                                    LaunchTracker.LaunchComponent(
                                        componentType = LaunchTracker.ComponentType.ACTIVITY,
                                        component = intent
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        } catch (tr: Throwable) {
            // Any Throwable, including a failed lazy lookup, ends in a null result.
            tr.toString()
            null
        }
    }

    @Keep
    fun prefetch() {
        // A throw from any lookup ends the try, so the lookups after it stay unresolved until
        // first use; on API 27 and below, activityCallbacksField needs ClientTransaction and
        // fails.
        try {
            activityCallbacksField
            clientRecordIntentField
            intentField
            createServiceDataClass
            receiverDataClass
        } catch (tr: Throwable) {
            // no-op
        }
    }
}

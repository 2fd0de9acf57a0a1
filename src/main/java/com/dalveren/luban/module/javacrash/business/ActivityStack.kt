package com.dalveren.luban.module.javacrash.business

import android.app.Activity
import android.app.Application
import java.lang.ref.WeakReference
import java.util.Stack
import java.util.concurrent.atomic.AtomicBoolean

object ActivityStack {
    val activities = Stack<WeakReference<Activity>>()
    var finishFlag = AtomicBoolean(false)
    private val registered = AtomicBoolean(false)

    /**
     * Starts keeping the stack: ActivityStackCallbacks adds each created activity and removes it
     * when destroyed. Only the first call registers.
     */
    fun register(application: Application) {
        if (registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(ActivityStackCallbacks())
        }
    }

    class WeakActivityRef(activity: Activity) : WeakReference<Activity>(activity) {
        override fun equals(other: Any?): Boolean {
            // A cleared reference never compares equal, not even to itself, and hashes to 0.
            return other is WeakActivityRef && get()?.equals(other.get()) ?: false
        }

        override fun hashCode(): Int {
            return get()?.hashCode() ?: 0
        }
    }

    /**
     * 从栈顶依次结束 Activity，保留栈底的 Activity
     */
    fun finishAll() {
        for (i in 0..<activities.size - 1) {
            // The range bound is fixed when the loop starts, but each pop shrinks the stack, so
            // stop once only the bottom activity remains.
            if (activities.size <= 1) {
                break
            }
            activities.pop().get()?.let {
                it.overridePendingTransition(0, 0)
                it.finish()
            }
        }
    }
}

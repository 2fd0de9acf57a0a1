/*
 * Extension functions on Request that pass one request event to every registered
 * LifecycleListener. Each returns at once when finalSource is null. Otherwise it calls one base
 * callback on each listener. For an ExtendedLifecycleListener with a non-null originalSource, it
 * also builds a Pair2 of originalSource and finalSource and calls a second callback.
 * CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during dispatch do
 * not disturb the loop.
 */
@file:JvmName("ListenerDispatchKt")

package com.dalveren.core.imageloader.glide

import android.widget.ImageView
import com.dalveren.core.imageloader.ExtendedLifecycleListener
import com.dalveren.core.imageloader.LifecycleListener
import com.dalveren.core.imageloader.Pair2
import com.dalveren.core.imageloader.Request
import java.util.concurrent.CopyOnWriteArrayList

/* ListenerDispatchKt.kt */
fun Request<*>.notifyStarted(listeners: CopyOnWriteArrayList<LifecycleListener>) {
    // A null finalSource means no listener is called at all.
    val nonNullRequest = finalSource ?: return
    listeners.forEach { listener ->
        listener.onStart()
        // Only extended listeners get the second call, and only when the request has an
        // originalSource; all others receive just onStart.
        if (listener is ExtendedLifecycleListener) {
            // Copied into a local so the null check smart-casts it for the pair builder.
            val originalSource = originalSource
            if (originalSource != null) {
                val metrics = Pair2.PairBuilder().apply {
                    first = originalSource
                    second = nonNullRequest
                }.build()
                listener.onClear()
            }
        }
    }
}

fun Request<*>.notifyStopped(listeners: CopyOnWriteArrayList<LifecycleListener>, imageView: ImageView) {
    // Same pattern as notifyStarted: onRelease for every listener, and onShow as well for extended
    // listeners with an originalSource.
    val nonNullRequest = finalSource ?: return
    listeners.forEach { listener ->
        listener.onRelease()
        if (listener is ExtendedLifecycleListener) {
            val originalSource = originalSource
            if (originalSource != null) {
                val metrics = Pair2.PairBuilder().apply {
                    first = originalSource
                    second = nonNullRequest
                }.build()
                listener.onShow()
            }
        }
    }
}

fun Request<*>.notifyCleared(listeners: CopyOnWriteArrayList<LifecycleListener>, imageView: ImageView) {
    // onPause for every listener, plus onAttach for extended listeners with an originalSource.
    val nonNullRequest = finalSource ?: return
    listeners.forEach { listener ->
        listener.onPause()
        if (listener is ExtendedLifecycleListener) {
            val originalSource = originalSource
            if (originalSource != null) {
                val metrics = Pair2.PairBuilder().apply {
                    first = originalSource
                    second = nonNullRequest
                }.build()
                listener.onAttach()
            }
        }
    }
}

fun Request<*>.notifyLoadFailed(listeners: CopyOnWriteArrayList<LifecycleListener>) {
    // onDestroy for every listener, plus onHide for extended listeners with an originalSource.
    // ListenerDispatchTask and ViewDispatchTask both call this function.
    val nonNullRequest = finalSource ?: return
    listeners.forEach { listener ->
        listener.onDestroy()
        if (listener is ExtendedLifecycleListener) {
            val originalSource = originalSource
            if (originalSource != null) {
                val metrics = Pair2.PairBuilder().apply {
                    first = originalSource
                    second = nonNullRequest
                }.build()
                listener.onHide()
            }
        }
    }
}

fun Request<*>.notifyLoadCompleted(listeners: CopyOnWriteArrayList<LifecycleListener>) {
    // onStop for every listener, plus onDetach for extended listeners with an originalSource.
    val nonNullRequest = finalSource ?: return
    listeners.forEach { listener ->
        listener.onStop()
        if (listener is ExtendedLifecycleListener) {
            val originalSource = originalSource
            if (originalSource != null) {
                val metrics = Pair2.PairBuilder().apply {
                    first = originalSource
                    second = nonNullRequest
                }.build()
                listener.onDetach()
            }
        }
    }
}

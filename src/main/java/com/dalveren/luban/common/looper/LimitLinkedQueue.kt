/*
 * Keeps a bounded FIFO of recyclable looper messages, dropping the oldest when the count passes
 * maxSize or the gap between newest and oldest compare times passes maxAge. offer appends under
 * the queue's lock, and every removal goes through dequeue, which calls the listener before
 * recycling. Failures in offer and snapshot are logged and reported, not thrown.
 */
package com.dalveren.luban.common.looper

import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.locks.ReentrantLock

class LimitLinkedQueue<T> @JvmOverloads constructor(
    val maxSize: Long,
    val maxAge: Long,
    val listener: EvictionListener<T>? = null
) where T : LooperMessage, T : Recyclable {

    class Node<T>(@JvmField val item: T) {
        @JvmField
        var next: Node<T>? = null
    }

    @JvmField
    var head: Node<T>? = null

    @JvmField
    var tail: Node<T>? = null

    @Volatile
    var size: Long = 0L

    /**
     * Created on first use by LockFactory, so each queue instance gets its own ReentrantLock.
     */
    val lock by lazy(LockFactory.LOCK_FACTORY)

    /**
     * Callers must hold lock, as offer and clear do. Example: maxSize 3, maxAge 100, compare times
     * 100, 180 and 250 queued, then 260 arrives: size 4 drops 100, and the span 260 - 180 = 80
     * fits.
     */
    fun enqueue(node: Node<T>) {
        size++
        if (head == null) {
            head = node
            tail = node
            return
        }
        tail?.next = node
        tail = node

        while (head != null && size > maxSize) {
            dequeue()
        }

        // Evict from the head until the time span between head and tail fits in maxAge
        var tailDuration = tail?.item?.getCompareTime()
        var headDuration = head?.item?.getCompareTime()
        // Stops once either end has no compare time, including when the queue has emptied.
        while (tailDuration != null && headDuration != null && (tailDuration - headDuration) > maxAge) {
            dequeue()
            tailDuration = tail?.item?.getCompareTime()
            headDuration = head?.item?.getCompareTime()
        }
    }

    /**
     * The listener gets the item before recycle is called on it; tail is not changed here, so
     * clear resets it afterwards.
     */
    fun dequeue() {
        val first = head ?: return
        head = first.next
        listener?.onEvicted(first.item)
        first.item.recycle()
        first.next = null
        size--
    }

    fun snapshot(): ArrayList<T> {
        val result = ArrayList<T>()
        try {
            lock.lock()
            var p = head
            var i = 0L
            // The walk is capped at the size read here, so the list never holds more than size
            // items.
            val size = size
            while (p != null && i < size) {
                result.add(p.item)
                p = p.next
                i++
            }
        } catch (e: Throwable) {
            LLog.verbose("LimitLinkedQueue", "dump List failed!")
            e.nonfatal()
        } finally {
            lock.unlock()
        }
        // Holds the queued objects themselves, so a later eviction may recycle items the caller
        // still has; after a failure the partial list is returned.
        return result
    }

    /** Drops every node, oldest first, as eviction does (the listener sees each, then it is recycled). */
    fun clear() {
        try {
            lock.lock()
            while (head != null) {
                dequeue()
            }
            tail = null
        } finally {
            lock.unlock()
        }
    }

    fun offer(item: T) {
        try {
            lock.lock()
            enqueue(Node(item))
        } catch (e: Throwable) {
            LLog.print("LimitLinkedQueue", "err: ${e.message}")
            e.nonfatal()
        } finally {
            lock.unlock()
        }
    }

    /** Reports this throwable through the NonFatalModuleApi, if one is available. */
    private fun Throwable.nonfatal() {
        var api: Any? = try {
            SpearStore.find(NonFatalModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }
        if (api == null) {
            api = if (AppContext.isDebuggable) {
                SpearRegistry.factories[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                    ?: throw RuntimeException(
                        "get " + NonFatalModuleApi::class.java.name +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.factories[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        (api as NonFatalModuleApi?)?.report(this)
    }

    interface EvictionListener<T : LooperMessage> {
        fun onEvicted(item: T?)
    }

    /**
     * One shared instance serves all queues; each invoke makes a fresh lock.
     */
    private class LockFactory: () -> ReentrantLock {
        override fun invoke(): ReentrantLock {
            return ReentrantLock()
        }

        companion object {
            val LOCK_FACTORY = LockFactory()
        }
    }
}

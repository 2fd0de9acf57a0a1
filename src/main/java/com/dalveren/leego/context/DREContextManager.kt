/*
 * Tracks page contexts by page id and which one is current, holding each only weakly so pages can
 * still be collected. add and remove update the ordered map, move the current context and notify
 * the listener. Page ids come from one counter shared by all managers.
 */
package com.dalveren.leego.context

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong

class DREContextManager {
    companion object {
        private val pageId: AtomicLong = AtomicLong(1L)

        fun generatePageId(): Long {
            // getAndAdd returns the old value, so ids run 1, 11, 21 and so on.
            return pageId.getAndAdd(10)
        }
    }
    private val dreContextWefMap = LinkedHashMap<Long, WeakReference<DREContext>>()

    private var curContextRef: WeakReference<DREContext> = WeakReference<DREContext>(null)

    private var contextListener: ContextListener? = null

    /**
     * 尝试去获取最后一个context
     */
    private fun getLastDREContext(): WeakReference<DREContext> {
        // Returns an empty reference when no page is left, so callers get null from get().
        return dreContextWefMap.values.let { if (it.isNotEmpty()) it.last() else WeakReference<DREContext>(null) }
    }

    fun remove(pageId: Long) {
        dreContextWefMap.remove(pageId)
        curContextRef = getLastDREContext()
        contextListener?.onContextChange(curContextRef.get())
    }

    fun add(pageId: Long, wefDREContext: WeakReference<DREContext>) {
        // Re-adding an existing id keeps its original map position, so it does not become last for
        // later fallbacks.
        dreContextWefMap[pageId] = wefDREContext
        curContextRef = wefDREContext
        contextListener?.onContextChange(wefDREContext.get())
    }

    fun clear() {
        dreContextWefMap.clear()
        curContextRef = WeakReference<DREContext>(null)
        contextListener?.onContextChange(null)
        contextListener = null
    }

    fun getDREContext(): DREContext? {
        return curContextRef.get()
    }

    fun getDREContext(pageId: Long): DREContext? {
        return dreContextWefMap[pageId]?.get()
    }

    fun getActivity(): Activity? {
        return getDREContext()?.context as? Activity
    }

    fun getContextListener(): ContextListener? {
        return contextListener
    }

    fun setContextListener(contextListener: ContextListener?) {
        this.contextListener = contextListener
    }

    /**
     * Returns the live map, so changes made by callers alter this manager's state.
     */
    fun getDreContextWefMap(): LinkedHashMap<Long, WeakReference<DREContext>> {
        return dreContextWefMap
    }

    fun setCurDREContext(dreContext: DREContext?) {
        // Changes the current context without touching the map or notifying the listener.
        this.curContextRef = WeakReference(dreContext)
    }

    interface ContextListener {
        fun onContextChange(dreContext: DREContext?)
    }
}

package com.ixbevo.dynamic

import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView
import com.ixbevo.dynamic.wrapper.AccessKeyWrapper
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DynamicRegistry {
    private val registeredKeys: MutableSet<String> = HashSet(1)
    val lookup: MutableMap<String, WeakReference<DynamicFloatingView>> = HashMap(1)
    val cache: MutableMap<String, Any> = HashMap(1)
    private val extras: MutableMap<String, Any> = HashMap()
    val versionRegex: Lazy<Regex> = lazy { Regex("\\.") }
    private val scrollListeners: MutableMap<String, MutableList<WeakReference<RecyclerView.OnScrollListener>>> =
        ConcurrentHashMap()

    /**
     * Each access key may be registered only once. A second registration throws
     * IllegalStateException before the existing wrapper is replaced.
     */
    fun registerWrapper(accessKey: String, impl: BaseDynamicWrapper) {
        check(registeredKeys.add(accessKey)) { "$accessKey already register，don't need twice！" }
        WrapperRegistry.wrappers[accessKey] = AccessKeyWrapper(accessKey, impl)
    }

    /**
     * Keeps the floating view of a page, weakly, for that page's floating node to take up.
     */
    fun addView(accessKey: String, view: DynamicFloatingView) {
        lookup[accessKey] = WeakReference(view)
    }

    /**
     * Adds a listener to be told of the scrolling of the page's list; it is held weakly, so a view
     * that is gone drops out by itself.
     */
    fun addScrollListener(accessKey: String, listener: RecyclerView.OnScrollListener) {
        scrollListeners.getOrPut(accessKey) { CopyOnWriteArrayList() }.add(WeakReference(listener))
    }

    fun getScrollListeners(accessKey: String): List<WeakReference<RecyclerView.OnScrollListener>> {
        return scrollListeners[accessKey] ?: emptyList()
    }

    /**
     * What a page's view left in cache under the page's access key (the expandable banner's touch
     * handler, held weakly), or null when there is none or it is gone.
     */
    fun get(accessKey: String): Any? {
        return (cache[accessKey] as? WeakReference<*>)?.get()
    }
}

package com.google.android.exoplayer2.util

import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.tab.AutoHeightPagerAdapter
import com.ixbevo.dynamic.render.view.tab.ItemBindTask
import com.ixbevo.dynamic.utils.ThreadUtils2
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runnable shared by several call sites; [type] selects the task run with [value], [first] and [second].
 */
class n(val value: Int, val type: Int, val first: Any?, val second: Any?) :
        Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val listeners = first as CopyOnWriteArraySet<o.c<Any?>>
                val event = second as ListenerSet.Event<Any?>
                // Delivers the event to every listener that has not been released.
                for (holder in listeners) {
                    if (!holder.d) {
                        // -1 means there is no value to pass to b.
                        if (value != -1) {
                            holder.b.add(value)
                        }
                        // c is set on each delivered holder before its listener runs.
                        holder.c = true
                        event.invoke(holder.a)
                    }
                }
            }
            else -> {
                val adapter = first as AutoHeightPagerAdapter
                val itemRoot = second as YogaHostLayout
                // Binding is posted instead of run inline, carrying value with the adapter and
                // host.
                ThreadUtils2.postToMain(ItemBindTask(adapter, value, itemRoot))
            }
        }
    }
}

package com.dalveren.leego.renderv3.vaf.framework.list

/**
 * Told by the task manager when a list item is asked for before its view was prepared, so the
 * items around it can be prepared ahead of the scroll.
 */
abstract class ListTaskObserver {

    abstract fun mismatch(dataKey: Any)
}

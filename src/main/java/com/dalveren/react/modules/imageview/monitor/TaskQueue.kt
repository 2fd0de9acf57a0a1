/*
 * Holds a mutable list of tasks exposed for direct access by callers.
 */
package com.dalveren.react.modules.imageview.monitor

class TaskQueue {

    var tasks: ArrayList<Any> = ArrayList()

    fun enqueue(runnable: Runnable) {
    }
}

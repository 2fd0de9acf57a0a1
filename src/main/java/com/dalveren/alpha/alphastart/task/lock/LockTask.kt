/*
 * Non-blocking task with an empty id; calling setTaskName on it throws NullPointerException.
 */
package com.dalveren.alpha.alphastart.task.lock

import com.dalveren.alpha.alphastart.task.NonBlockingTask

class LockTask protected constructor():NonBlockingTask("") {

    override fun setTaskName(name: String) {
        throw NullPointerException()
    }
}

/*
 * Base for tasks that report as non-blocking: isBlocking is final and always returns false.
 */
package com.dalveren.alpha.alphastart.task

abstract class NonBlockingTask (id: String) : AlphaTask(id, false) {

    final override fun isBlocking(): Boolean {
        return false
    }
}

/*
 * Callback for a job's result; errors are ignored unless overridden.
 */
package com.dalveren.friends.base.listener

interface JobListener<T> {
    fun onSuccess(value: T)
    fun onError(errMsg: String) {}
}

/*
 * Result callback whose methods all default to no-ops, so implementers override only those they
 * need.
 */
package com.dalveren.friends

interface ResultListener<T> {
    fun onSuccess(result: T) {}
    fun onSuccess() {}
    fun onFailed(errorMsg: String) {}
    fun onFailed() {}
}

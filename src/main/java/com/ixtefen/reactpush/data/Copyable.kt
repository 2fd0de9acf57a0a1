package com.ixtefen.reactpush.data

/**
 * A manifest part that can give a deep copy of itself, so a stored manifest can be changed
 * without touching the one in use.
 */
interface Copyable<T> {
    fun createCopy(): T
}

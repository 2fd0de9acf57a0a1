package com.dalveren.addon.bcaflazz.proto

/**
 * The card reader's side of a BCA Flazz call, as its result callers name it.
 */
interface BcaFlazzProvider {
    /** Gets a call's response; null when the reader gave none. */
    fun interface ResultCallback {
        fun onResult(response: BcaFlazzResponse<*>?)
    }
}

/*
 * Lazily creates one process-wide holder. It builds a ChatComponentImpl first, then a
 * ChatComponent that wraps it; declaration order guarantees chatComponent is set before
 * uiComponent reads it.
 */
package com.dalveren.chat.sdk.di

import androidx.appcompat.e
import com.dalveren.chat.sdk.di.coroutine.ChatCoroutines
import com.dalveren.sz.picuploadsdk.Logger2

internal class ChatComponentHolder private constructor() {
    val chatComponent: ChatComponentImpl = ChatComponentImpl(e(), ChatCoroutines.INSTANCE)
    val uiComponent: ChatComponent = ChatComponent(Logger2(), chatComponent)

    companion object InstanceHolder {
        @Volatile
        private var instance: ChatComponentHolder? = null
        // Double-checked locking: the volatile read skips the lock once the holder is set, and the
        // second check inside synchronized stops two threads from each building a holder.
        fun getInstance(): ChatComponentHolder {
            return instance ?: synchronized(this) {
                instance ?: ChatComponentHolder().also {
                    instance = it
                }
            }
        }
    }
}

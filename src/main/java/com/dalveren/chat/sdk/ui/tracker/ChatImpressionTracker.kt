/*
 * Follows chat list view holders as they attach and detach, and follows the lifecycle owner as it
 * starts and stops. Attach and detach pass the holder's adapter position to reportEntry or
 * reportExit, and start and stop set the started flag. The public callbacks catch every throwable
 * and log it through AppLogger.d, so none propagates to the RecyclerView or to lifecycle dispatch.
 */
package com.dalveren.chat.sdk.ui.tracker

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ItemListAdapter

class ChatImpressionTracker : DefaultLifecycleObserver, ItemListAdapter.ViewHolderListener {
    /**
     * Whether the lifecycle owner is currently started.
     */
    private var started: Boolean = false

    override fun onAttached(holder: RecyclerView.ViewHolder) {
        try {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current
            // adapter position, and that value is passed on without a check.
            val position: Int = holder.adapterPosition
            reportEntry(position)
        } catch (throwable: Throwable) {
            AppLogger.d(throwable)
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }

    override fun onDetached(holder: RecyclerView.ViewHolder) {
        try {
            // As in onAttached, a NO_POSITION value is passed on without a check.
            val position: Int = holder.adapterPosition
            reportExit(position)
        } catch (throwable: Throwable) {
            AppLogger.d(throwable)
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }

    private fun reportExit(position: Int) {
        try {
            // No report target is attached, so this always fails.
            throw NullPointerException()
        } catch (e: Exception) {
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }

    private fun reportEntry(position: Int) {
        try {
            // No report target is attached, so this always fails.
            throw NullPointerException()
        } catch (e: Exception) {
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        try {
            // The flag is assigned first, so it changes even when the next statement throws into
            // the catch block.
            started = true
            throw NullPointerException()
        } catch (throwable: Throwable) {
            AppLogger.d(throwable)
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        try {
            // As in onStart, the flag is cleared before the statement that throws, so it still
            // resets.
            started = false
            throw NullPointerException()
        } catch (throwable: Throwable) {
            AppLogger.d(throwable)
            val bizIds = ChatSdkHelper.enabledBizIds
        }
    }
}

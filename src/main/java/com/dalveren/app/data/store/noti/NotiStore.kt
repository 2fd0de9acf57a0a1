package com.dalveren.app.data.store.noti

import com.dalveren.app.data.store.NotiPageStore
import com.dalveren.app.data.store.UnreadStoreWrapper
import com.dalveren.app.data.viewmodel.noti.FolderNotiBadgeInfo
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.datastore.IntPref

/**
 * The user's notification unread state: the count of each action category and folder, the
 * action-required unread ids, and the unread actions not yet saved. Each instance is a view over
 * the component's shared stores, so two NotiStores see the same state.
 */
class NotiStore(
    @JvmField val unreadCounter: NotiUnreadCounter,
    @JvmField val unreadStore: UnreadStoreWrapper,
    @JvmField val pageStore: NotiPageStore,
) {
    /**
     * The ctime of the last notification received (0 when none), kept in the page store's data
     * store so that every NotiStore sees the same value.
     */
    @JvmField
    val lastCtime = IntPref(pageStore.mDataStore, "noti_last_ctime", 0)

    fun getUnreadCount(category: Int): Int = unreadCounter.getRemoteCount(category)

    fun setUnreadCount(category: Int, count: Int) {
        unreadCounter.setRemoteCount(category, count)
    }

    /** The unread count of every notification folder, by folder type. */
    fun getFolderUnreadCounts(): Map<Int, Int> {
        val counts = LinkedHashMap<Int, Int>()
        for (folder in NotiFolderRegistry.folders) {
            counts[folder.type] = getUnreadCount(folder.type)
        }
        return counts
    }

    /** The count on the notifications tab: the sum of the folders' counts. */
    fun getTotalUnreadCount(): Int = getFolderUnreadCounts().values.sum()

    fun getActionRequiredUnreadCount(): Int = unreadCounter.getActionRequiredUnreadCount()

    /**
     * Clears the unread state of one category: the count the server gave when [resetRemoteCount],
     * the action-required unread ids kept on the device when [resetLocalCount].
     */
    fun clearUnreadStatus(category: Int, resetRemoteCount: Boolean, resetLocalCount: Boolean) {
        if (resetRemoteCount) {
            unreadCounter.clearRemoteCount(category)
        }
        if (resetLocalCount) {
            unreadCounter.clearActionRequiredUnread()
        }
    }

    /**
     * Forgets a removed action (or group) of [category]: an unread one no longer counts, and it is
     * dropped from the unread actions waiting to be saved. With [notify], the new badges are sent.
     */
    fun remove(category: Int, id: Long, notify: Boolean) {
        val wasPending = unreadStore.isPendingUnread(id)
        unreadStore.removePending(id)
        val wasActionRequired = unreadCounter.markActionRequiredRead(id)
        if (wasPending || wasActionRequired) {
            val count = getUnreadCount(category)
            if (count > 0) {
                setUnreadCount(category, count - 1)
            }
        }
        if (notify) {
            sendBadges(category)
        }
    }

    /** Sends the noti badge of [category] and the folder badges with the counts as they stand. */
    fun sendBadges(category: Int) {
        val bus = EventBusHelper.getBus()
        val notiBadgeEvent = bus.notiBadgeEvent
        notiBadgeEvent.data = NotiBadgeInfo(category, getUnreadCount(category), getTotalUnreadCount(), null)
        notiBadgeEvent.send()
        val folderBadgeEvent = bus.folderNotiBadgeEvent
        folderBadgeEvent.data = FolderNotiBadgeInfo(getFolderUnreadCounts())
        folderBadgeEvent.send()
    }
}

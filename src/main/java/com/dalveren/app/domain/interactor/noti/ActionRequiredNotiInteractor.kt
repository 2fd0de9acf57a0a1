package com.dalveren.app.domain.interactor.noti

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.app.data.store.NotiPageStore
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache
import com.dalveren.app.domain.interactor.base.BackgroundInteractor
import com.dalveren.app.domain.interactor.base.BackgroundInteractor.InteractorParams
import com.dalveren.app.network.BBRequestId
import com.dalveren.app.network.http.api.ActionApi
import com.dalveren.app.util.EventBusHelper
import com.dalveren.protocol.action.ActionGetContent
import com.dalveren.protocol.action.Notification

/**
 * Takes in a newly arrived action-required notification: unless the server has deleted it
 * already, it counts as unread, its content is fetched and stored, and its id joins its
 * category's id list (and its group's, when grouped).
 */
class ActionRequiredNotiInteractor(
    eventBus: EventBusHelper,
    private val api: ActionApi,
    private val actionContentStore: ActionContentDaoHelper,
    private val notiPageStore: NotiPageStore,
    private val actionIdListStore: ActionIdListStore,
    private val notiStore: NotiStore,
    private val deleteCache: ActionRequiredDeleteCache,
) : BackgroundInteractor(eventBus) {

    override fun onExecute(params: InteractorParams): Any? {
        val notification = (params as Data).notification
        val actionId = notification.action_id ?: return null
        if (actionId <= 0L || deleteCache.isDeleted(actionId, notification.groupid, notification.ctime)) {
            return null
        }
        notiStore.unreadCounter.markActionRequiredUnread(actionId)
        return try {
            val request = ActionGetContent.Builder()
                .requestid(BBRequestId().valueAsString())
                .actionid_list(listOf(actionId))
                .build()
            val response = api.getActionContentList(request).execute()
            val contents = response.body()?.data?.actionContentList
            if (!response.isSuccessful || contents.isNullOrEmpty()) {
                return null
            }
            NotiActionHelper.saveActionContents(actionContentStore, contents)
            val category = contents.first().actionCate ?: return null
            val groupId = notification.groupid ?: 0L
            if (groupId > 0L) {
                val parentMap = actionIdListStore.parentActionMap
                val map = HashMap(parentMap.value)
                map[actionId] = groupId
                parentMap.value = map
            }
            val store = actionIdListStore.getActionStore(category)
            val ids = store.getCache()
            ids.add(actionId)
            store.updateCache(ids, false)
            category
        } catch (e: Exception) {
            AppLogger.d(e)
            null
        }
    }

    override fun onSyncResult(result: Any?) {
        // The result is the category the action joined, or null when nothing was stored.
        if (result is Int) {
            notiStore.sendBadges(result)
            EventBusHelper.getBus().actionContentUpdated.trigger()
        }
    }

    class Data(val notification: Notification) :
        InteractorParams("ActionRequiredNotiInteractor", "ActionRequiredNotiInteractor", 0, false)
}

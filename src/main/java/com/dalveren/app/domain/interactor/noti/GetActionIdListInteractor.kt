package com.dalveren.app.domain.interactor.noti

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.data.store.ActionContentStore
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.data.viewmodel.noti.ActionRequiredDeleteCache
import com.dalveren.app.domain.interactor.base.BackgroundInteractor
import com.dalveren.app.domain.interactor.base.BackgroundInteractor.InteractorParams
import com.dalveren.app.network.http.api.ActionApi
import com.dalveren.app.network.http.data.noti.GetActionIdListRequest
import com.dalveren.app.util.EventBusHelper

/**
 * Loads one page of a category's action ids (or of one group's), drops those the server has
 * deleted since, keeps them in the id list store, and hands the ids whose content is not stored
 * to [ActionGetContentInteractor]. A probe run (probeKey set) also records the category's preview
 * id.
 */
class GetActionIdListInteractor(
    eventBus: EventBusHelper,
    private val api: ActionApi,
    private val actionIdListStore: ActionIdListStore,
    private val actionGroupStore: ActionContentStore,
    private val actionContentStore: ActionContentDaoHelper,
    private val deleteCache: ActionRequiredDeleteCache,
    private val actionGetContentInteractor: ActionGetContentInteractor,
    private val notiStore: NotiStore,
) : BackgroundInteractor(eventBus) {

    /** Reloads the newest page of a group's action ids. */
    fun loadActionIds(notificationType: Int, groupId: Long) {
        execute(
            Params(
                lastId = 0L,
                defaultPageSize = DEFAULT_PAGE_SIZE,
                notificationType = notificationType,
                groupId = groupId
            )
        )
    }

    override fun onExecute(params: InteractorParams): Any {
        val data = params as Params
        return try {
            val groupId = if (data.groupId > 0L) data.groupId else null
            val response = api.getActionIdList(
                GetActionIdListRequest(
                    data.defaultPageSize,
                    data.lastId,
                    data.isProbe,
                    data.notificationType,
                    groupId
                )
            ).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.isSuccess()) {
                return Result.Failed(body?.errorMsg ?: response.errorBody()?.toString().toString())
            }
            val actions = body.data?.actionActions.orEmpty().filter {
                val deleted = deleteCache.isDeleted(it.action_id, it.groupid, it.ctime)
                if (deleted && it.action_id != null) {
                    notiStore.remove(data.notificationType, it.action_id, false)
                }
                !deleted
            }
            val parentActions = HashMap<Long, Long>()
            val processed = NotiActionHelper.parseSimpleActions(actionContentStore, actions, parentActions)
            saveIds(data, processed.idList, parentActions)
            if (groupId != null && data.lastId == 0L && processed.idList.isEmpty()) {
                // Nothing is left in the group on the server.
                actionGroupStore.removeGroup(groupId)
            }

            val missed = processed.missedContentList.take(data.maxContentFetch)
            if (missed.isNotEmpty()) {
                actionGetContentInteractor.execute(
                    ActionGetContentInteractor.ActionGetContentParams(
                        actionIdList = missed,
                        actionIdListResponse = processed.idList,
                        groupId = groupId ?: -1L,
                        actionType = if (data.isProbe) data.probeKey else data.notificationType,
                        isProbe = data.isProbe
                    )
                )
                Result.ContentRequested(processed.idList)
            } else {
                if (data.isProbe) {
                    val content = NotiActionHelper.findContentByIds(actionContentStore, processed.idList)
                    if (content != null) {
                        actionIdListStore.putProbeEntry(data.probeKey, content.id)
                    }
                }
                Result.Loaded(processed.idList, groupId ?: -1L)
            }
        } catch (e: Exception) {
            AppLogger.d(e)
            Result.Failed(e.message.toString())
        }
    }

    override fun onSyncResult(result: Any?) {
        // With contents requested, ActionGetContentInteractor announces the update once they
        // are saved.
        if (result is Result.Loaded) {
            if (result.groupId > 0) {
                val event = EventBusHelper.getBus().actionContentLoaded
                event.data = result.groupId
                event.send()
            } else {
                EventBusHelper.getBus().actionContentUpdated.trigger()
            }
        }
    }

    /**
     * The first page (lastId 0) replaces the category's stored ids, later pages add to them. A
     * group's ids are kept as children of the group.
     */
    private fun saveIds(data: Params, ids: List<Long>, parentActions: Map<Long, Long>) {
        if (data.groupId > 0L) {
            val parentMap = actionIdListStore.parentActionMap
            val map = HashMap(parentMap.value)
            for (id in ids) {
                map[id] = parentActions[id] ?: data.groupId
            }
            parentMap.value = map
            return
        }
        val store = actionIdListStore.getActionStore(data.notificationType)
        val cache = if (data.lastId == 0L) sortedSetOf<Long>() else store.getCache()
        cache.addAll(ids)
        store.updateCache(cache, false)
        ids.lastOrNull()?.let {
            val lastIds = actionIdListStore.lastActionIdMap
            val map = HashMap(lastIds.value)
            map[data.notificationType] = it
            lastIds.value = map
        }
    }

    sealed class Result {
        data class Loaded(val idList: List<Long>, val groupId: Long) : Result()
        data class ContentRequested(val idList: List<Long>) : Result()
        data class Failed(val errorMessage: String) : Result()
    }

    /**
     * One page of ids of notificationType older than lastId (0 for the newest), of one group when
     * groupId is set. A probeKey other than -1 makes it a probe for that key. At most
     * maxContentFetch missing contents are fetched at once.
     */
    data class Params @JvmOverloads constructor(
        val lastId: Long,
        val defaultPageSize: Int,
        val notificationType: Int,
        val groupId: Long = 0L,
        val probeKey: Int = -1,
        val maxContentFetch: Int = defaultPageSize,
    ) : InteractorParams(
        "GetActionIdListInteractor",
        "GetActionIdListInteractor",
        0,
        false
    ) {
        val isProbe: Boolean
            get() = probeKey != -1
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 10
    }
}

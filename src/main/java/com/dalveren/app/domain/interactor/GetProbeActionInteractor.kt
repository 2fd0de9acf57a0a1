/*
 * Collects probe content for notification action types and posts it on the event bus. onExecute
 * runs in the background. It picks the action ids and finds each id's content id in the probe map
 * of ActionIdListStore. It then loads that content through ActionContentDaoHelper into a
 * ProbeActionResponse. onSyncResult receives the returned map and sends it as the
 * probeActionResult event.
 */
package com.dalveren.app.domain.interactor

import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.app.domain.data.action.ProbeActionResponse
import com.dalveren.app.domain.data.InfoMapper
import com.dalveren.app.domain.interactor.base.BackgroundInteractor
import com.dalveren.app.domain.interactor.base.BackgroundInteractor.InteractorParams
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry
import com.dalveren.app.util.EventBusHelper

class GetProbeActionInteractor(
    eventBus: EventBusHelper,
    private val actionIdListStore: ActionIdListStore,
    private val actionContentStore: ActionContentDaoHelper,
) : BackgroundInteractor(eventBus) {

    override fun onExecute(params: InteractorParams): Any? {
        val data = params as GetProbeActionParams
        val probeActionMap = HashMap<Int, ProbeActionResponse>()
        val actionIds = mutableListOf<Int>()
        // With no ids given, the ids come from the registered folder types. For folders of types
        // 1, 2 and 3 the map gets keys 1 and 2.
        if (data.actionIds.isNullOrEmpty()) {
            for (item in NotiFolderRegistry.folders) {
                // Folders of type 3 are left out of the default probe
                if (item.type != 3) {
                    actionIds.add(item.type)
                }
            }
        } else {
            actionIds.addAll(data.actionIds)
        }
        for (actionId in actionIds) {
            // The empty response is stored before any lookup, so every chosen id gets a key even
            // without content, and a duplicate id only overwrites its own entry.
            probeActionMap[actionId] = ProbeActionResponse()
            val actionIdList = actionIdListStore.probeMap.value
            val contentId = InfoMapper.toLongOrMinusOne(actionIdList[actionId])
            // A value of -1 leaves this id with its empty response.
            if (contentId == -1L) {
                continue
            }

            val content = ActionContentDaoHelper.findById(contentId)
            if (content != null) {
                probeActionMap[actionId]!!.content = String(content.content)
                // Missing images become an empty list rather than null.
                probeActionMap[actionId]!!.imgUrlList = content.images ?: emptyList()
            }
        }
        return probeActionMap
    }

    override fun onSyncResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val probeActionMap = result as Map<Int, ProbeActionResponse>
        val event = EventBusHelper.getBus().probeActionResult
        event.data = probeActionMap
        event.send()
    }

    class GetProbeActionParams(val actionIds: List<Int>? = null) :
        InteractorParams(
            "GetProbeActionInteractor",
            "use_case_buyer_probe",
            500,
            singleInstance = true
        )

    companion object {
        const val PROBE_GROUP_ID = 0
    }
}

/*
 * Downloads the content of a list of actions, caches it and, for probe requests, sets or refreshes
 * the probe entry of an action type. onExecute makes a blocking call to ActionApi and saves the
 * returned contents through NotiActionHelper. It turns the outcome into an ActionGetContentResult
 * and treats any exception as a failure. onSyncResult turns a success into an event, while a
 * failure posts nothing. A probe request records a cached content id in ActionIdListStore or, with
 * nothing cached, starts GetActionIdListInteractor to fetch more ids.
 */
package com.dalveren.app.domain.interactor.noti

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.app.domain.interactor.base.BackgroundInteractor
import com.dalveren.app.domain.interactor.base.BackgroundInteractor.InteractorParams
import com.dalveren.app.network.BBRequestId
import com.dalveren.app.network.http.api.ActionApi
import com.dalveren.app.network.http.data.noti.model.ActionContentV2
import com.dalveren.app.util.EventBusHelper
import com.dalveren.protocol.action.ActionGetContent

class ActionGetContentInteractor(
    eventBus: EventBusHelper,
    private val api: ActionApi,
    private val actionIdListStore: ActionIdListStore,
    private val actionContentStore: ActionContentDaoHelper,
) :
    BackgroundInteractor(eventBus) {

    override fun onSyncResult(result: Any?) {
        result as ActionGetContentResult

        when (result) {
            is ActionGetContentResult.ActionGetContentSuccess -> {
                // Only a positive group id goes out with actionContentLoaded. The params default
                // of -1 and the success default of 0 both fall through to the plain
                // actionContentUpdated trigger.
                if (result.groupId > 0) {
                    val event = EventBusHelper.getBus().actionContentLoaded
                    event.data = result.groupId
                    event.send()
                } else {
                    EventBusHelper.getBus().actionContentUpdated.trigger()
                }
            }
            else -> {}
        }
    }

    override fun onExecute(params: InteractorParams): Any {
        val params = params as ActionGetContentParams
        var contentList: List<ActionContentV2>? = null
        return try {
            // Each call gets a new request id, and the action ids are sent as given, null
            // included.
            val getActionContent = ActionGetContent.Builder()
                .requestid(BBRequestId().valueAsString())
                .actionid_list(params.actionIdList)
                .build()
            val actionContentListResponse = api.getActionContentList(getActionContent).execute()
            val actionResponse = actionContentListResponse.body()
            val isSuccessful = actionContentListResponse.isSuccessful
            // A non-2xx status or a missing body counts as failure, and nothing is saved in that
            // case.
            if (isSuccessful && actionResponse != null) {
                contentList = actionResponse.data?.actionContentList
                NotiActionHelper.saveActionContents(actionContentStore, contentList)
                if (params.isProbe) {
                    val content =
                        NotiActionHelper.findContentByIds(
                            actionContentStore,
                            params.actionIdListResponse
                        )
                    if (content == null) {
                        // Nothing cached yet: fetch the action id list starting from the last known id
                        val lastActionId = params.actionIdListResponse?.lastOrNull() ?: 0L
                        // For a response list of [12, 40] lastId is 40, and an empty or null list
                        // gives 0. Pages hold 15 ids, and the action type serves as both
                        // notification type and probe key.
                        ShopeeApplication.getInstance().userComponent!!.getActionIdListInteractor()
                            .execute(
                                GetActionIdListInteractor.Params(
                                    lastId = lastActionId,
                                    defaultPageSize = 15,
                                    notificationType = params.actionType,
                                    probeKey = params.actionType
                                )
                            )
                    } else {
                        // The found content's id becomes this type's probe entry, which
                        // GetProbeActionInteractor reads from probeMap.
                        actionIdListStore.putProbeEntry(params.actionType, content.id)
                    }
                }
                ActionGetContentResult.ActionGetContentSuccess(params.groupId)
            } else {
                // The failure message comes from the error body's toString.
                return ActionGetContentResult.ActionGetContentFailed(
                    (actionContentListResponse.errorBody()?.toString() ?: contentList).toString()
                )
            }
        } catch (e: Exception) {
            AppLogger.d(e)
            // An exception without a message yields the text "null".
            ActionGetContentResult.ActionGetContentFailed(e.message.toString())
        }
    }

    sealed class ActionGetContentResult {
        data class ActionGetContentFailed(
            val errorMessage: String,
            val errorCode: Int = -1
        ) : ActionGetContentResult()

        data class ActionGetContentSuccess(val groupId: Long = 0) : ActionGetContentResult()
    }

    /**
     * For probe requests, actionType selects the probe entry and the id list to fetch.
     * actionIdListResponse is the list searched for cached content.
     */
    data class ActionGetContentParams(
        val actionIdList: List<Long>? = null,
        val actionIdListResponse: List<Long>? = null,
        val groupId: Long = -1,
        val actionType: Int = -1,
        val isProbe: Boolean = false,
    ) : InteractorParams(
        "ActionGetContentInteractor",
        "ActionGetContentInteractor",
        0,
        false
    )
}

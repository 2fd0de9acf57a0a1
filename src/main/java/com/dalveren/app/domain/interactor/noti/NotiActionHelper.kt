package com.dalveren.app.domain.interactor.noti

import com.google.gson.Gson
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.database.orm.bean.DBActionContent
import com.dalveren.app.network.http.data.noti.model.ActionContentV2
import com.dalveren.protocol.action.SimpleAction

/**
 * Shared steps of the action interactors: reading an action id list against the stored contents,
 * saving fetched contents, and finding the newest stored content among some ids.
 */
object NotiActionHelper {

    /**
     * Keeps the actions' ids in the server's order and lists those with no stored content. When
     * parentActionMap is given, each grouped action's id is put in it with its group id.
     */
    @JvmStatic
    fun parseSimpleActions(
        actionContentStore: ActionContentDaoHelper,
        actions: List<SimpleAction>?,
        parentActionMap: MutableMap<Long, Long>?,
    ): ProcessedIdList {
        val idList = ArrayList<Long>()
        for (action in actions.orEmpty()) {
            val id = action.action_id ?: continue
            idList.add(id)
            val groupId = action.groupid ?: 0L
            if (parentActionMap != null && groupId > 0L) {
                parentActionMap[id] = groupId
            }
        }
        @Suppress("UNCHECKED_CAST")
        val stored = (ActionContentDaoHelper.findByIds(idList) as List<DBActionContent>)
            .filter { it.content != null && it.content.isNotEmpty() }
            .map { it.id }
            .toHashSet()
        val missedContentList = idList.filter { it !in stored }
        return ProcessedIdList(idList, missedContentList)
    }

    /** Stores each content under its action id, replacing an older copy; a null list saves nothing. */
    @JvmStatic
    fun saveActionContents(actionContentStore: ActionContentDaoHelper, contentList: List<ActionContentV2>?) {
        if (contentList.isNullOrEmpty()) {
            return
        }
        try {
            val dao = ActionContentDaoHelper.getActionContentDao().dao
            for (content in contentList) {
                val row = toDBActionContent(content) ?: continue
                dao.createOrUpdate(row)
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    /** The newest of ids whose content is stored and not empty, or null when there is none. */
    @JvmStatic
    fun findContentByIds(actionContentStore: ActionContentDaoHelper, ids: List<Long>?): DBActionContent? {
        if (ids.isNullOrEmpty()) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val contents = ActionContentDaoHelper.findByIds(ids) as List<DBActionContent>
        return contents.firstOrNull { it.content != null && it.content.isNotEmpty() }
    }

    /** Contents without an action id can't be stored and give null. */
    private fun toDBActionContent(content: ActionContentV2): DBActionContent? {
        val actionId = content.actionId ?: return null
        val row = DBActionContent()
        row.id = actionId
        row.content = content.content?.toByteArray()
        row.actionRedirectType = content.actionRedirectType ?: 0
        row.images = content.images?.let { ArrayList(it) }
        row.createTime = content.createTime ?: 0
        row.actionType = content.actionType ?: 0
        row.title = content.title?.utf8()
        // Kept as IdInfoV2's JSON in UTF-8; InfoMapper reads IdInfoV2 back first.
        row.idInfo = content.idInfo?.let { Gson().toJson(it).toByteArray(Charsets.UTF_8) }
        row.actionRedirectUrl = content.actionRedirectUrl
        row.actionCategory = content.actionCate
        row.actionAppPath = content.actionAppPath
        row.actionReactNativePath = content.actionReactNativePath
        row.groupId = content.groupId
        row.groupedCount = content.groupedCount
        row.avatarImage = content.avatarImage
        row.apprl = content.appRL
        row.traceId = content.traceId
        row.richImages = content.richImages?.let { ArrayList(it) }
        row.arBigBanner = content.arBigBanner
        row.richContents = content.richContent?.let { ArrayList(it) }
        row.businessComponentId = content.businessComponentId
        row.bigBannerAspectRatio = content.arBigBannerAspectRatio
        return row
    }
}

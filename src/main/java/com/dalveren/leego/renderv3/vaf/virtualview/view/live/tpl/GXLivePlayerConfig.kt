package com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * What a live-player node shows: the live stream (id, business, scene, room and session ids, url
 * and its type), how it is fitted (renderAdjust), whether it starts muted, and the player error
 * codes (JSON) the node handles.
 */
data class GXLivePlayerConfig(
    var liveId: String? = null,
    var bizId: String? = null,
    var sceneId: String? = null,
    var roomId: String? = null,
    var sessionId: String? = null,
    var url: String? = null,
    var renderAdjust: String? = null,
    var urlType: Int = 0,
    var mute: Boolean = true,
    var errorCodes: String? = null
) {

    /**
     * Takes the bound values whose keys are present.
     */
    fun update(data: PropertyMap) {
        data.getString(LIVEID)?.let { liveId = it }
        data.getString(BIZID)?.let { bizId = it }
        data.getString(SCENEID)?.let { sceneId = it }
        data.getString(ROOMID)?.let { roomId = it }
        data.getString(SESSIONID)?.let { sessionId = it }
        data.getString(URL)?.let { url = it }
        data.getString(RENDERADJUST)?.let { renderAdjust = it }
        data.getInteger(URLTYPE)?.let { urlType = it }
        data.getBoolean(MUTE)?.let { mute = it }
        data.getString(ERRORCODES)?.let { errorCodes = it }
    }

    companion object {
        private const val LIVEID = 184241564 // "live-id"
        private const val BIZID = -1388659691 // "biz-id"
        private const val SCENEID = -775536132 // "scene-id"
        private const val ROOMID = 1379844941 // "room-id"
        private const val SESSIONID = 1661805490 // "session-id"
        private const val URL = 116079 // "url"
        private const val RENDERADJUST = 1599835046 // "render-adjust"
        private const val URLTYPE = -1016334120 // "url-type"
        private const val MUTE = 3363353 // "mute"
        private const val ERRORCODES = 2030194721 // "error-codes"

        fun create(data: PropertyMap): GXLivePlayerConfig = create(GXLivePlayerConfig(), data)

        /**
         * The source's settings with the ones present in data laid over them.
         */
        fun create(srcConfig: GXLivePlayerConfig, data: PropertyMap): GXLivePlayerConfig {
            return GXLivePlayerConfig(
                liveId = data.getString(LIVEID) ?: srcConfig.liveId,
                bizId = data.getString(BIZID) ?: srcConfig.bizId,
                sceneId = data.getString(SCENEID) ?: srcConfig.sceneId,
                roomId = data.getString(ROOMID) ?: srcConfig.roomId,
                sessionId = data.getString(SESSIONID) ?: srcConfig.sessionId,
                url = data.getString(URL) ?: srcConfig.url,
                renderAdjust = data.getString(RENDERADJUST) ?: srcConfig.renderAdjust,
                urlType = data.getInteger(URLTYPE) ?: srcConfig.urlType,
                mute = data.getBoolean(MUTE) ?: srcConfig.mute,
                errorCodes = data.getString(ERRORCODES) ?: srcConfig.errorCodes
            )
        }
    }
}

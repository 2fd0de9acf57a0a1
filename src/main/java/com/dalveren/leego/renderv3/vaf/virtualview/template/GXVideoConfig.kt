package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

/**
 * What a video node plays and how: the video (by id, or url), sound and looping, autoplay, the
 * poster, the media data the player resolves, the scene and business ids, the module, the load
 * time-out in ms, the mute button and where it sits, and the z-order.
 */
data class GXVideoConfig(
    var videoId: String? = null,
    var url: String? = null,
    var mute: Boolean = true,
    var loop: Boolean = false,
    var autoplay: Boolean = true,
    var poster: String? = null,
    var mmsData: String? = null,
    var sceneId: Int = -1,
    var bizId: Int = -1,
    var module: String? = null,
    var timeOut: Int = 500,
    var showMuteButton: Boolean = false,
    var muteButtonPosition: Rect = Rect(-1f, -1f, -1f, -1f),
    var alwaysAutoplay: Boolean = false,
    var zIndex: Int = 0
) {

    /**
     * Takes the bound values whose keys are present.
     */
    fun update(map: PropertyMap) {
        map.getString(1151339437)?.let { videoId = it }
        map.getString(111972721)?.let { url = it }
        map.getBoolean(3363353)?.let { mute = it }
        map.getBoolean(3327652)?.let { loop = it }
        map.getBoolean(1439562083)?.let { autoplay = it }
        (map.getString(-1744638212) ?: map.getString(-982450867))?.let { poster = it }
        map.getString(-2016561564)?.let { mmsData = it }
        map.getInteger(-775536132)?.let { sceneId = it }
        map.getInteger(-1388659691)?.let { bizId = it }
        map.getString(-1068784020)?.let { module = it }
        map.getInteger(-2078521266)?.let { timeOut = it }
        map.getBoolean(1661522344)?.let { showMuteButton = it }
        map.getString(1897802690)?.let {
            muteButtonPosition = GXBinaryStyleConvert.convertAbsolutePosition(it)
        }
        map.getBoolean(-1579693215)?.let { alwaysAutoplay = it }
        map.getInteger(-1673943174)?.let { zIndex = it }
    }
}

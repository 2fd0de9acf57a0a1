/*
 * Builds a video configuration from a property collection, reading each setting by integer key
 * with either a fallback key or a fixed default, and passes the results to GXVideoConfig.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect

object GXVideoConfigCreator {

    fun create(data: PropertyCollection): GXVideoConfig {
        // url falls back to the key that altUrl tries first. When the first url key is absent and
        // that key is present, url and altUrl hold the same string.
        val url: String? = data.getString(1151339437) ?: data.getString(
            111972721
        )
        val altUrl: String? = data.getString(111972721) ?: data.getString(
            116079
        )
        val showControls: Boolean = data.getBoolean(3363353) ?: true
        val muted: Boolean = data.getBoolean(3327652) ?: false
        val loop: Boolean = data.getBoolean(1439562083) ?: true
        val coverImg: String? = data.getString(-1744638212) ?: data.getString(
            -982450867
        )
        val title: String? = data.getString(-2016561564)
        val width: Int = data.getInteger(-775536132) ?: -1
        val height: Int = data.getInteger(-1388659691) ?: -1
        val objectFit: String? = data.getString(-1068784020)
        val loadThreshold: Int = data.getInteger(-2078521266) ?: 500
        val autoPlay: Boolean = data.getBoolean(1661522344) ?: false

        // An absent position yields a Rect with all four values set to -1 rather than a default
        // Rect().
        val videoRect: Rect = data.getString(1897802690)?.run {
            GXBinaryStyleConvert.convertAbsolutePosition(this)
        } ?: Rect(-1f, -1f, -1f, -1f)

        val immersive: Boolean = data.getBoolean(-1579693215) ?: false
        val zIndex: Int = data.getInteger(-1673943174) ?: 0

        // The first fourteen arguments are positional and must follow GXVideoConfig's parameter
        // order; zIndex is passed by name.
        return GXVideoConfig(
            url, altUrl, showControls, muted, loop,
            coverImg, title, width, height, objectFit,
            loadThreshold, autoPlay, videoRect, immersive,
            zIndex = zIndex
        )
    }
}

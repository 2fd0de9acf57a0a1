/*
 * Builds a GXDreViewAbilityConfig from a node's properties, with absent indexes and play counts
 * set to 0 and showDefault set to true.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig

object GXDreViewAbilityConfigCreator {

    fun create(data: PropertyCollection): GXDreViewAbilityConfig {

        // The default index falls back to a second key, then to 0.
        val defaultSrcIndex = data.getInteger(111972721) ?: data.getInteger(623333878) ?: 0
        val curSrcIndex = data.getInteger(579113032) ?: 0
        val curPlayTimes = data.getInteger(94263965) ?: 0
        val maxPlayTimes = data.getInteger(-1615263274) ?: 0
        val showDefault = data.getBoolean(-1298848381) ?: true

        return GXDreViewAbilityConfig(showDefault, defaultSrcIndex, curSrcIndex, curPlayTimes, maxPlayTimes)
    }
}

/*
 * Forwards to GXLivePlayerConfig.create, either building a player config from a property
 * collection or deriving one from an existing config plus a property map.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

object LivePlayerHelper {
    fun create(data: PropertyCollection): GXLivePlayerConfig {
        return GXLivePlayerConfig.create(data)
    }

    /**
     * Passes both arguments through unchanged.
     */
    fun create(srcConfig: GXLivePlayerConfig, data: PropertyMap): GXLivePlayerConfig {
        return GXLivePlayerConfig.create(srcConfig, data)
    }
}

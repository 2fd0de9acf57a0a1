package com.dalveren.leego

import com.dalveren.leego.render.common.IAotProvider
import java.util.Collections
import java.util.WeakHashMap

// The AOT provider of each DREConfig, held beside the config (its type belongs to the renderer):
// a config that was given none has none.
private val aotProviders: MutableMap<DREConfig, IAotProvider> = Collections.synchronizedMap(WeakHashMap())

var DREConfig.aotProvider: IAotProvider?
    get() = aotProviders[this]
    set(value) {
        if (value == null) {
            aotProviders.remove(this)
        } else {
            aotProviders[this] = value
        }
    }

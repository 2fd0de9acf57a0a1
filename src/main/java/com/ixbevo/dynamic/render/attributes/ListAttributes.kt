package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonObject
import kotlin.collections.emptyList

/**
 * The class is open so LinearAttributes and IndicatorAttributes can add fields on top of items.
 */
open class ListAttributes (
    var items:List<JsonObject> = emptyList()
): BaseAttributes()

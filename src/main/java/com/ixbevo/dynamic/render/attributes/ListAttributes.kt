package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonObject
import kotlin.collections.emptyList

/**
 * The class is open so LinearAttributes and IndicatorAttributes can add fields on top of data.
 */
open class ListAttributes (
    var data:List<JsonObject> = emptyList()
): BaseAttributes()

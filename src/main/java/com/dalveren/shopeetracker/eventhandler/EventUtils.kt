/*
 * Checks a payload's size against the per-type strategy limit and tests whether an action is a V3
 * event; an unknown type is never oversize, and size counts UTF-8 bytes, not characters.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.strategy.EventTypeStrategy
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import kotlin.text.Charsets

object EventUtils {
    fun isOverSize(data: String, type: Int): Boolean {
        val item = EventTypeStrategyManager.dic[type] as EventTypeStrategy? ?: return false
        return data.toByteArray(Charsets.UTF_8).size > item.singleMaxDataSize
    }

    fun isV3Event(userAction: UserAction): Boolean {
        return userAction.type == 2
    }
}

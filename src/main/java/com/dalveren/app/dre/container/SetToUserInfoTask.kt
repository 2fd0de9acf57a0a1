/*
 * Sends the user and shop ids to JS as an "onOppositeUserInfoChange" event. Null ids are written
 * as JSON null.
 */
package com.dalveren.app.dre.container

import com.google.gson.JsonObject

internal class SetToUserInfoTask(
    private val userId: Long?,
    private val shopId: Long?,
    private val dreContainer: DREContainer
) : () -> Unit {
    override fun invoke() {
        val jsonObj = JsonObject()
        jsonObj.addProperty("userId", userId)
        jsonObj.addProperty("shopId", shopId)
        dreContainer.sendEvent2JS("onOppositeUserInfoChange", jsonObj.toString())
    }
}

package com.dalveren.shopeetracker.model

/**
 * One event already serialised by its caller: the event type it is stored and sent under (2 for a
 * V3 payload) and its JSON.
 */
data class UserAction(
    val type: Int,
    val actionData: String
)

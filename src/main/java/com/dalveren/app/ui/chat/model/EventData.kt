/*
 * Groups a message, FAQ info, interaction type, shop id, JSON params and a pass-through string;
 * only messageTagOpt cannot be null.
 */
package com.dalveren.app.ui.chat.model

import com.google.gson.JsonObject

data class EventData(
    val dreMessage: String?,
    val faqInfo: FEFaqInfo?,
    val interactionType: Int?,
    val messageTagOpt: Int,
    val shop_id: String?,
    val params: JsonObject?,
    val passThrough: String?
)

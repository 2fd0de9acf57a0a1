package com.dalveren.app.dre.container

/**
 * The payload of a chat card's feedback dialog click, decoded from the feedback click event: ref is
 * the card's message ref, action the chosen action and actionData what goes with it.
 */
data class DREFeedBackDialogData(
    val ref: String?,
    val action: String?,
    val actionData: String?
)

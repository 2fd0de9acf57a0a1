package com.dalveren.app.ui.chat.model

/**
 * The FAQ entry a chat-bot event may carry (EventData.faqInfo), decoded by Gson from the event
 * JSON. No handler reads its contents yet, so it keeps none of the JSON's keys.
 */
class FEFaqInfo

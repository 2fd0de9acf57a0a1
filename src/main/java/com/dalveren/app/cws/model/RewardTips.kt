/*
 * Holds the title, content and button text for a reward tip.
 */
package com.dalveren.app.cws.model

data class RewardTips(
    val title: String, val content: String, val button: String
)

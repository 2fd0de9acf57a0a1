/*
 * Pairs a web tab's title with its URL, both plain strings.
 */
package com.dalveren.app.ui.home.tabcontroller.components.web

data class WebTabContent(
    val title: String,
    val url: String,
)

/*
 * Pairs a React module name with a props value, both plain strings.
 */
package com.dalveren.app.ui.home.tabcontroller.components.rn

data class RnTabContent(
    val rnModuleName: String,
    val props: String,
)

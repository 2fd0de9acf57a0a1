/*
 * Pairs an app id with Int ids for a drawable and a label.
 */
package com.dalveren.app.ui.sharing

data class ShareInfo(
	val appId: String,
	val drawableId: Int,
	val labelId: Int,
)

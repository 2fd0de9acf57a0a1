/*
 * A config key paired with an action to run; it holds no logic.
 */
package com.dalveren.app.apm.anr

data class OnHomeRenderOptAction(
    val configKey: String,
    val action: () -> Unit
)

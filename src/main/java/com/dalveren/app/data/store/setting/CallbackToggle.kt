/*
 * Pairs a callback name with whether that callback is enabled.
 */
package com.dalveren.app.data.store.setting

data class CallbackToggle(val callbackName: String, val enabled: Boolean)

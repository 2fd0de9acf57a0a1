/*
 * Wraps a list of per-callback toggles as one configuration value.
 */
package com.dalveren.app.data.store.setting

data class CallbackToggleConfig(val toggles: List<CallbackToggle>)

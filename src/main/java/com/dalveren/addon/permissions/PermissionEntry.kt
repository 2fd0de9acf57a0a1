package com.dalveren.addon.permissions

import android.content.Intent

/**
 * A permission that the handler knows: its name as the web and React Native callers send it,
 * whether it is granted now, and the settings screen that grants it.
 */
interface PermissionEntry {
    val name: String

    val isGranted: Boolean

    val intent: Intent
}

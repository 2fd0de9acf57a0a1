/*
 * Wraps one Android value, which may be null.
 */
package com.dalveren.app.dre

data class AppVersion(
        val android: Android?
)

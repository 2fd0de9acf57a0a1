/*
 * Optional lower and upper version bounds; either one may be null.
 */
package com.dalveren.app.offline.model

import androidx.annotation.Keep

@Keep
data class Version(
    val maxVersion: String?,
    val minVersion: String?
)

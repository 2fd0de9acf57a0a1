/*
 * Payload for a plain-text share; only its text is sent.
 */
package com.dalveren.sharing.more

import androidx.annotation.Keep

@Keep
data class ShareMoreData(val text: String)

/*
 * Response envelope whose data maps string keys to WebViewModule entries; every field may be null.
 */
package com.dalveren.app.offline.model

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class WebViewManifestsResponse(
    val bff_meta: String?,
    val data: HashMap<String, WebViewModule>?,
    val error: String?,
    val error_msg: String?
)

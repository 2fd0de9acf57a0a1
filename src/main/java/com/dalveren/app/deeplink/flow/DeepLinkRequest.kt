package com.dalveren.app.deeplink.flow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.app.deeplink.DeepLinkTracer

data class DeepLinkRequest(
    val context: Activity,
    val intent: Intent,
    val uri: Uri,
    val originUri: Uri,
    val isShortLink: Boolean,
    val deepLinkTraceHelper: DeepLinkTracer,
    var defaultKeepStack: Boolean,
)

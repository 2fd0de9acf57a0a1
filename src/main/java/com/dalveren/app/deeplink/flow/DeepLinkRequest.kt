/*
 * Bundles the state one deep link carries through the handler chain; only defaultKeepStack can be
 * reassigned after construction.
 */
package com.dalveren.app.deeplink.flow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.app.deeplink.DeepLinkTracer

data class DeepLinkRequest(
    @JvmField val context: Activity,
    @JvmField val intent: Intent,
    @JvmField val uri: Uri,
    @JvmField val originUri: Uri,
    @JvmField val isShortLink: Boolean,
    @JvmField val deepLinkTraceHelper: DeepLinkTracer,
    @JvmField var defaultKeepStack: Boolean,
)

/*
 * Reports whether a step consumed the link, and its final URI.
 */
package com.dalveren.app.deeplink.flow

import android.net.Uri

data class DeepLinkResult(val handled: Boolean, val modifiedUri: Uri?)

package com.renreren.support.service.scheme

import android.net.Uri
import android.os.Bundle

/**
 * A scheme link as it reached the dispatch screen: the uri and its query parameters copied into a
 * bundle (one string entry per parameter name).
 */
class BadgeNode(val uri: Uri?, val params: Bundle?) {
    override fun toString(): String {
        return "BadgeNode(uri=$uri, params=$params)"
    }
}

package com.ixtefen.reactpush.util

/**
 * A failed bundle or plugin download, with its code: -10 session not verified, -20 invalid
 * bundle files, -30s network, -40s disk and extraction, -50 anything else (see ReactPushException).
 */
class DownloadException(val code: Int, message: String?) : Exception(message)

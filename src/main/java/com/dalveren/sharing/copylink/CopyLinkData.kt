package com.dalveren.sharing.copylink

import androidx.annotation.Keep

/**
 * 分享复制链接的参数
 *
 * @param link 要复制的链接
 */
@Keep
data class CopyLinkData(
    val link: String?,
    val isSensitive: Boolean = true,
)

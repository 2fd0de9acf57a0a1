package com.dalveren.sharing.copyinfo

import androidx.annotation.Keep

/**
 * 分享复制内容的参数
 *
 * @param content 要复制的内容
 */
@Keep
data class CopyInfoData(
    val content: String?,
    val isSensitive: Boolean = true,
)

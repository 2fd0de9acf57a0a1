package com.dalveren.sharing.email

import androidx.annotation.Keep
import com.dalveren.sharing.model.ShareImage

/**
 * 分享到邮箱的参数
 *
 * 注意：
 * 分享到邮箱支持分享一张图片，分享的图片会先进行下载。
 *
 * @param title 邮件主题
 * @param content 邮件内容
 * @param image 邮件内容需要携带的图片，可选填
 */
@Keep
data class EmailShareData(
    val title: String?,
    val content: String?,
    val image: ShareImage?,
)

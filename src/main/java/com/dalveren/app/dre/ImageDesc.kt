package com.dalveren.app.dre

/**
 * 图片可以选择传imgUrl；也可以使用表情描述的方式。
 */
data class ImageDesc(
    val imgUrl: String?,
    /** 表情Key。 */
    val expression: String?,
    /** 表情的扩展字段。 */
    val expressionCustomJson: String?,
)

package com.dalveren.app.dre

/**
 * All fields are nullable. The prefix is itself an I18N, so prefixes can nest.
 */
data class I18N(
    /** 翻译的collection。 */
    val collection: String?,
    /** 翻译的key。 */
    val transifyKey: String?,
    /** 表情Key。 */
    val expression: String?,
    /** 表情-扩展字段。 */
    val expressionCustomJson: String?,
    /** 是否需要前缀。 */
    val needPrefix: Boolean?,
    /** 前缀。 */
    val prefix: I18N?,
    /** 需要翻译的字段的颜色。 */
    val color: String?,
    /** 是否需要翻译。 */
    val needTranslate: Boolean?
)

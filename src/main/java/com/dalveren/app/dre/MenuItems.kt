package com.dalveren.app.dre

/**
 * 控制动态消息的长按按钮项
 */
data class MenuItems(
    /** 控制长按动态消息是否可以“回复” */
    val enableReplyAction: Boolean?
)

package com.dalveren.app.web.protocol

/**
 *  名称：手机注册页参数
 *  用途：容纳外部传入的手机注册页相关配置
 */
data class PhoneRegistrationData(
    val isFromSignInPage: Boolean = false,
    val fromSource: String? = null,
    // 获客的来源
    val acquisitionSource: String? = null,
)

package com.dalveren.app.ui.webview.perfV2

/**
 * Per-session record filled in step by step: only sessionId is required, and every other field
 * starts at a default, with all timestamps at 0 until set. A 0 alone doesn't show whether FP, FCP,
 * LCP or navigationStart arrived, so the matching has* flag records that and should be set
 * alongside the value. cdnDetails starts as the text "[]", not an empty string. Because every
 * field is a var, equals and hashCode change as fields are set, so an instance used as a key in a
 * hash-based collection can no longer be found once mutated.
 */
data class WebViewPerfData(
    val sessionId: String,  // 会话ID

    // Timing points
    var userClickTime: Long = 0,        // 用户点击时间戳
    var containerCreateTime: Long = 0,  // 容器创建时间戳
    var containerFinishTime: Long = 0,  // 容器完成加载时间戳
    var webViewFinishTime: Long = 0,    // WebView完成加载时间戳
    var startLoadUrlTime: Long = 0,     // 开始加载URL时间戳
    var pageStartTime: Long = 0,        // 页面开始时间戳
    var pageFinishTime: Long = 0,       // 页面完成时间戳
    var jsInjectTime: Long = 0,         // JS注入时间戳
    var navigationStart: Long = 0,      // Navigation起始时间(navstart)

    // Performance Observer metrics
    var fpTime: Long = 0,               // First Paint
    var fcpTime: Long = 0,              // First Contentful Paint
    var lcpTime: Long = 0,              // Largest Contentful Paint
    var lcpEntrySize: Double = 0.0,     // LCP元素大小
    var lcpAreaRate: Int = 0,           // LCP区域占比（默认0）
    
    // URL & session info  
    var entryUrl: String = "",          // 入口URL
    var lastUrl: String = "",           // 最后URL
    var firstEntry: Int = 0,            // 首次入口标记
    var entrySource: String = "UNKNOWN",// 来源
    var pageUrl: String = "",           // 当前页面URL
    var errorMsg: String = "",          // 错误信息
    
    // Status flags
    var isReuse: Boolean = false,       // 是否复用
    var isMainDoc: Boolean = false,     // 是否主文档
    var isBannedPackage: Boolean = false, // 是否禁用包
    var hitOfflineMainDoc: Boolean = false, // 是否命中离线主文档
    var isOfflinePackageInstalled: Boolean = false, // 离线包是否安装
    var isPrerender: Boolean = false,   // 是否预渲染
    
    // Business info
    var bizId: String = "",             // 业务ID
    var bizVersion: String = "",        // 业务版本
    var offlineBundle: String = "",     // 离线包信息
    var cdnDetails: String = "[]",      // CDN 详情
    var isWebViewHide: Boolean = false, // WebView是否隐藏
    var isWebViewDestroyingReport: Boolean = false, // 是否为WebView销毁时的上报

    // User & device info
    var userId: String = "",            // 用户ID
    var deviceId: String = "",          // 设备ID
    var region: String = "",            // 地区
    var language: String = "",          // 语言
    
    // Data availability flags
    var hasFpData: Boolean = false,     // 是否有FP数据
    var hasFcpData: Boolean = false,    // 是否有FCP数据  
    var hasLcpData: Boolean = false,    // 是否有LCP数据
    var hasNavigationStart: Boolean = false, // 是否已获取到navigationStart
    
    // Device & system info
    var deviceModel: String = "",       // 设备型号
    var osVersion: String = "",         // 操作系统版本
    var networkType: String = "",       // 网络类型
    var webviewVersion: String = "",    // WebView版本
    var webviewType: String = "system", // WebView类型
    var appVersion: String = "",        // App版本
    var platform: String = "android"    // 平台标识
)

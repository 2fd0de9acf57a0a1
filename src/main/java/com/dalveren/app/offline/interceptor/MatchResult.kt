package com.dalveren.app.offline.interceptor

/**
 * 匹配结果
 */
data class MatchResult(
    val bizId: String,
    val relativePath: String,
    val fromCdn: Boolean
)

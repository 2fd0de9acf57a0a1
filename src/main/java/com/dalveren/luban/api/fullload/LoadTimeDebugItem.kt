package com.dalveren.luban.api.fullload

import android.graphics.Rect

/**
 * loadedViews: 已加载的view
 * unloadedViews: 未加载的view
 */
data class LoadTimeDebugItem(
    val loadTime: Long,
    val isFullLoad: Boolean,
    val fullState: Boolean,
    val imgCount: Int,
    val imgVisibleCount: Int,
    val imgAreaRate: Double,
    val textCount: Int,
    val textVisibleCount: Int,
    val textAreaRate: Double,
    val videoCount: Int,
    val videoVisibleCount: Int,
    val videoAreaRate: Double,
    val webCount: Int,
    val webVisibleCount: Int,
    val webAreaRate: Double,
    val controlCount: Int,
    val visibleControlCount: Int,
    val areaRate: Double,
    val updateReason: String,
    val loadedViews: List<Rect>?,
    val unloadedViews: List<Rect>?
)

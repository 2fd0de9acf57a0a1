package com.dalveren.sppvneid

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

/**
 * Config of UI
 */
@Keep
data class UIConfig(
    /**
     * Màu sắc hệ thống
     */
    @Keep val primaryColor: String = "#26B840",
    /**
     * Màu sắc thứ 2
     */
    @Keep val secondaryColor: String = "#0099ff",
    /**
     * Màu của oval
     */
    @Keep val ovalColor: String = "#253858",
    /**
     * Color của error messages
     */
    @Keep val errorColor: String = "#FF6234",
    /**
     * Text color
     */
    @Keep val textColor: String = "#ff66cc",
    /**
     * TextButton color
     */
    @Keep val textButtonColor: String = "#ffffff",
    /**
     * Background color
     */
    @Keep val backgroundColor: String = "#ffffff",
    /**
     * Màu nút close
     */
    @Keep val closeColor: String = "#253858",
    /**
     * Tự động xử lý
     */
    @Keep val isAutoProcess: Boolean = false,
    /**
     * Cho phép hủy
     */
    @Keep val isCancelable: Boolean = true,
    /**
     * Hiển thị màn hình hướng dẫn
     */
    @Keep val isShowGuideScreen: Boolean = false,
    @Keep val fontName: String? = null,
    @Keep val textSize: Int? = null,
    @Keep val textSizeButton: Int? = null,
    @Keep val textSizeTitle: Int? = null,
): JsonModel()

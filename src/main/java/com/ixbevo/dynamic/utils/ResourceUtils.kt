package com.ixbevo.dynamic.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import androidx.annotation.ColorRes
import com.ixbevo.dynamic.DynamicEngine
import java.util.concurrent.ConcurrentHashMap

/**
 * 资源工具类
 * 
 * 提供 Android Resources 相关的工具方法，包括颜色解析、Drawable 资源获取等。
 * Resources 在首次使用时从 DynamicEngine 获取。
 */
object ResourceUtils {

    var appResources: Resources? = null

    /**
     * 若尚未获取 Resources，则从 DynamicEngine 获取
     */
    fun ensureResources() {
        // Filled once from DynamicEngine.application. A non-null value already set, including one
        // assigned directly, is kept as is.
        if (appResources == null) {
            appResources = DynamicEngine.application.resources
        }
    }

    /**
     * 获取颜色值
     * 
     * @param id 颜色资源 ID
     * @return 具体的颜色值（ARGB int type）
     * @throws android.content.res.Resources.NotFoundException 如果指定的资源 ID 不存在
     */
    fun getColor(@ColorRes id: Int): Int {
        ensureResources()
        return appResources!!.getColor(id)
    }

    /**
     * 获取颜色状态列表
     * 
     * @param id 颜色状态列表资源 ID
     * @return 颜色状态列表
     */
    fun getColorStateList2(@ColorRes id: Int): ColorStateList {
        ensureResources()
        return appResources!!.getColorStateList(id)
    }

    /**
     * Drawable Resource ID 映射缓存
     * Key: 资源名称, Value: ID
     * 减少高频 getIdentifier 调用开销
     */
    private val drawableIdCache = ConcurrentHashMap<String, Int>()

    /**
     * 获取 Drawable 资源 ID
     *
     * @param name 资源名称（如 "ic_arrow"）
     * @param isEnableRModel 是否启用缓存
     * @return 资源 ID，如果不存在则返回 0
     */
    fun getDrawableId(name: String?, isEnableRModel: Boolean): Int {
        ensureResources()
        // Null or empty names return 0 without a lookup, the same value getIdentifier gives for an
        // unknown name.
        if (name.isNullOrEmpty()) {
            return 0
        }
        if (!isEnableRModel) {
            return appResources!!.getIdentifier(name, "drawable", DynamicEngine.application.packageName)
        }
        // Misses are cached too, so a name that resolved to 0 keeps returning 0 while the process
        // lives. Any exception gives 0.
        return runCatching {
            drawableIdCache[name]
                ?: appResources!!.getIdentifier(name, "drawable", DynamicEngine.application.packageName).also {
                    drawableIdCache[name] = it
                }
        }.getOrDefault(0)
    }
}

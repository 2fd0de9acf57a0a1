/*
 * Holds one process-wide set of optional plug-in hooks for colour, size, static property,
 * expression and compatibility handling, each null until set. The nested interfaces define those
 * hooks, and reset clears all of them.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import android.content.Context
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

class GXRegisterCenter private constructor() : IGXRegisterCenter {

    companion object {
        /**
         * by lazy uses synchronized initialization by default, so every caller gets the same
         * instance.
         */
        val instance: GXRegisterCenter by lazy { GXRegisterCenter() }
    }

    /**
     * 颜色转译插件
     */
    interface GXIExtensionColor {
        /**
         * 转译颜色值
         */
        fun convert(context: Context?, str: String): Int?
    }

    /**
     * Size 解析扩展、单位转换
     */
    interface GXIExtensionSize {
        fun convert(value: Float): Float?

        fun create(name: String): Float?
    }

    /**
     * 静态属性转换器接口
     */
    interface GXIExtensionStaticProperty {

        /**
         * Carries the property name and its raw value into convert.
         */
        data class GXParams(
                val propertyName: String,
                val value: Any,
        )

        /**
         * 获取对应的转换值
         */
        fun convert(params: GXParams): Any?
    }

    /**
     * 组件表达式插件
     */
    interface GXIExtensionExpression {

        /**
         * 根据 name/arg 去创建 GXIExpression 实现类
         */
        fun create(name: String?, arg: Any): GXIExpression

        /**
         * 判断结果是否为 True
         */
        fun isTrue(name: String?, arg: Any?): Boolean
    }

    /*** 兼容性接口 */
    interface GXIExtensionCompatibility {
        /**开启容器嵌套模板自动建议凤条件判断，默认关闭*/
        fun isCompatibilityContainerNestTemplateJudgementCondition(): Boolean =
            false

        /**开启兼容 Android fitContent 样式，默认关闭 */
        fun isCompatibilityDataBindingFitContent(): Boolean =
            false
    }

    /**
     * Setters are private, so outside code reads these through IGXRegisterCenter. Within this
     * class only registerExtensionExpression sets a hook, and reset clears them.
     */
    override var extensionColor: GXIExtensionColor? = null
        private set
    override var extensionSize: GXIExtensionSize? = null
        private set
    override var extensionStaticProperty: GXIExtensionStaticProperty? = null
        private set
    override var extensionExpression: GXIExtensionExpression? = null
        private set
    override var extensionCompatibility: GXIExtensionCompatibility? = null
        private set

    /**
     * A later registration replaces the earlier one.
     */
    override fun registerExtensionExpression(extensionExpression: GXIExtensionExpression) {
        this.extensionExpression = extensionExpression
    }

    /**
     * Clears all five hooks, so readers get null until an expression extension is registered
     * again.
     */
    fun reset() {
        this.extensionExpression = null
        this.extensionColor = null
        this.extensionSize = null
        this.extensionStaticProperty = null
        this.extensionCompatibility = null
    }
}

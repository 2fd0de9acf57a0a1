/*
 * Describes one module's AOT output. The build version, module name, init and file MD5 lookup must
 * be implemented, property collections and template info default to null, and the type defaults to
 * Property.
 */
package com.dalveren.leego.render.common

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo

interface IAotEntry {
    // 获取 AOT 产物的构建版本
    fun getBuildVersion(): String

    fun init(
        factory: IPropertyCollectionFactory,
        force: Boolean,
    )

    fun getAotType(): AotType = AotType.Property

    /**
     * 获取模块名称
     */
    fun getModuleName(): String

    /**
     * AOT 获取属性集合
     */
    fun getAotProperty(type: String): IPropertyCollection? = null

    fun getAotTplInfo(targetMD5: String): GXTemplateInfo? = null

    fun getFileMd5(path: String): String?
}

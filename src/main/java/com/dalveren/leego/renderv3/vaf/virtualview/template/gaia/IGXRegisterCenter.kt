package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

/**
 * The extensions the template engine asks for (colour, size, static property, expression,
 * compatibility) and the registration of the expression extension.
 */
interface IGXRegisterCenter {
    val extensionColor: GXRegisterCenter.GXIExtensionColor?
    val extensionSize: GXRegisterCenter.GXIExtensionSize?
    val extensionStaticProperty: GXRegisterCenter.GXIExtensionStaticProperty?
    val extensionExpression: GXRegisterCenter.GXIExtensionExpression?
    val extensionCompatibility: GXRegisterCenter.GXIExtensionCompatibility?

    fun registerExtensionExpression(extensionExpression: GXRegisterCenter.GXIExtensionExpression)
}

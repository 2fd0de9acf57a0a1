/*
 * Plugs the analyzer into the register center: every created expression is a GXAnalyzeWrapper over
 * the raw value, and only a value equal to Boolean true counts as true.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter

class GXExtensionExpression : GXRegisterCenter.GXIExtensionExpression {

  override fun create(name: String?, value: Any): GXIExpression = GXAnalyzeWrapper(value)

  override fun isTrue(name: String?, value: Any?): Boolean = value == true
}

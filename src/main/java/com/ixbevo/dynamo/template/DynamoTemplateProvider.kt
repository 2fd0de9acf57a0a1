/*
 * Exposes the TemplateBridge stored in DynamoTemplateHelper.instance, read again on every access.
 */
package com.ixbevo.dynamo.template

import com.ixbevo.dynamo.template.interv.TemplateBridge

//模板服务供应层
object DynamoTemplateProvider {
    val instance: TemplateBridge
        get() = DynamoTemplateHelper.instance
}

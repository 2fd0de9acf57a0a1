/*
 * Holds the settings for downloading templates, plus a fixed appId. equals and hashCode both cover
 * the same five values, so equal configs always hash alike.
 */
package com.ixbevo.dynamo.template

class DynamoTemplateConfig(
    val downLoadRetryCount: Int,     //下载模板的重试次数
    val downLoadTimeout: Int,        //下载模板的超时时间
    //获取模板的最小请求间隔,单位ms
    val templateRequestTimeGap: Int,
    val enableUseDynamoDownload:Boolean     //是否使用dynamo中的下载接口
) {
    /**
     * appId is not a constructor parameter, so every instance has this same value. It still takes
     * part in equals, hashCode and toString.
     */
    val appId: String = "shopeepay"

    override fun toString(): String {
        return "DynamoTemplateConfig(appId=$appId, enableUseDynamoDownload=$enableUseDynamoDownload, downLoadRetryCount=$downLoadRetryCount, downLoadTimeout=$downLoadTimeout, templateRequestTimeGap=$templateRequestTimeGap)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynamoTemplateConfig) return false

        // Compares exactly the fields that hashCode combines, which keeps the equals/hashCode
        // contract.
        if (appId != other.appId) return false
        if (enableUseDynamoDownload != other.enableUseDynamoDownload) return false
        if (downLoadRetryCount != other.downLoadRetryCount) return false
        if (downLoadTimeout != other.downLoadTimeout) return false
        if (templateRequestTimeGap != other.templateRequestTimeGap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        // The boolean adds 1 or 0, and each step multiplies the running result by 31 before adding
        // the next field.
        result = 31 * result + (if (enableUseDynamoDownload) 1 else 0)
        result = 31 * result + downLoadRetryCount
        result = 31 * result + downLoadTimeout
        result = 31 * result + templateRequestTimeGap
        return result
    }
}

/*
 * Supplies A/B test configuration strings looked up by point id and an optional parameter.
 */
package com.dalveren.luban.provider

import androidx.annotation.Keep

@Keep
interface AbTestProvider {
    fun getConfig(pointId: String, param: String?): String?
}

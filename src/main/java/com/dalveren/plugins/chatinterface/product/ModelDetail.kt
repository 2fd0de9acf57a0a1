/*
 * Per-variation price entry whose fields all default to zero or null.
 */
package com.dalveren.plugins.chatinterface.product

class ModelDetail(
    val modelId: Long = 0,
    val modelName: String? = null,
    val priceBeforeDiscount: Long = 0,
    val price: Long = 0
)

/*
 * Product record for an item with its optional per-model variations, price ranges before and after
 * discount, stock, status and translated name. Its helper methods answer display questions:
 * whether a promotion applies at item or variation level, which variation or name a model id maps
 * to, and whether the item is marked fake or out of stock. Lookups accept a null modelDetails list
 * and return null or an empty name.
 */
package com.dalveren.plugins.chatinterface.product

class ItemDetailData(
        val id: Long, // itemId
        val shopId: Long,
        val images: String?,
        val price: Long,
        val currency: String?,
        val stock: Int,
        val status: Int,
        val itemName: String?,
        val priceBeforeDiscount: Long,
        val modelDetails: List<ModelDetail>?,
        val canUseWholesale: Boolean = false,
        val wholesaleTiers: List<Any>,
        val tierVariations: List<Any>,
        val sizeChart: String?,
        val flag: Int,
        val singlePriceDisplay: Long,
        val minPriceDisplay: Long,
        val maxPriceDisplay: Long,
        val singlePriceDisplayBeforeDiscount: Long,
        val minPriceDisplayBeforeDiscount: Long,
        val maxPriceDisplayBeforeDiscount: Long,
        val translatedItemName: TranslatedItemName?
) {
    /**
     * Equality looks only at id, shopId and the six display prices. Two items that differ only in
     * name, stock, images or variations therefore compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ItemDetailData) {
            return false
        }
        if (other.id != id) {
            return false
        }
        if (other.shopId != shopId) {
            return false
        }
        if (other.singlePriceDisplay != singlePriceDisplay) {
            return false
        }
        if (other.minPriceDisplay != minPriceDisplay) {
            return false
        }
        if (other.maxPriceDisplay != maxPriceDisplay) {
            return false
        }
        if (other.singlePriceDisplayBeforeDiscount != singlePriceDisplayBeforeDiscount) {
            return false
        }
        if (other.minPriceDisplayBeforeDiscount != minPriceDisplayBeforeDiscount) {
            return false
        }
        if (other.maxPriceDisplayBeforeDiscount != maxPriceDisplayBeforeDiscount) {
            return false
        }
        return true
    }

    /**
     * Each field is folded in by multiplying the running result by 31 and adding the field's hash.
     * Nullable fields add 0 when null, and Int fields add their own value.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + shopId.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + stock
        result = 31 * result + status
        result = 31 * result + itemName.hashCode()
        result = 31 * result + priceBeforeDiscount.hashCode()
        result = 31 * result + modelDetails.hashCode()
        result = 31 * result + canUseWholesale.hashCode()
        result = 31 * result + wholesaleTiers.hashCode()
        result = 31 * result + tierVariations.hashCode()
        result = 31 * result + sizeChart.hashCode()
        result = 31 * result + flag
        result = 31 * result + singlePriceDisplay.hashCode()
        result = 31 * result + minPriceDisplay.hashCode()
        result = 31 * result + maxPriceDisplay.hashCode()
        result = 31 * result + singlePriceDisplayBeforeDiscount.hashCode()
        result = 31 * result + minPriceDisplayBeforeDiscount.hashCode()
        result = 31 * result + maxPriceDisplayBeforeDiscount.hashCode()
        return result
    }

    /**
     * A priceBeforeDiscount of 1200 with a price of 1000 gives true. A priceBeforeDiscount of 0
     * gives false whatever the price.
     */
    private fun hasItemPromotion(): Boolean {
        return priceBeforeDiscount > 0 && priceBeforeDiscount != price
    }

    /**
     * True when at least one variation has a positive price that differs from its pre-discount
     * price. Models at 0 and at 500/500 give false; adding one at 400 with a pre-discount price of
     * 500 gives true.
     */
    private fun hasVariationPromotion(): Boolean {
        val modelList = modelDetails
        return if (modelList.isNullOrEmpty()) {
            false
        } else {
            !modelList.all { it.price <= 0 || it.price == it.priceBeforeDiscount }
        }
    }

    fun hasPromotion(): Boolean {
        return hasItemPromotion() || hasVariationPromotion()
    }

    /**
     * Non-positive ids return an empty string without searching. An unmatched id, or a match with
     * a null name, also yields an empty string.
     */
    fun getModelName(modelId: Long): String {
        return if (modelId <= 0) {
            ""
        } else {
            modelDetails?.find { it.modelId == modelId }?.modelName.orEmpty()
        }
    }

    /**
     * Unlike getModelName there is no id guard, so this returns the first matching model or null.
     */
    fun getVariation(modelId: Long): ModelDetail? {
        return modelDetails?.find { it.modelId == modelId }
    }

    fun isFakeItem(): Boolean {
        return status == FAKE_STATUS
    }

    fun isOutStock(): Boolean {
        return stock <= 0
    }

    companion object {
        const val FAKE_STATUS = -228
    }
}

/*
 * Offer record holding buyer, seller, shop, item and model ids with quantity, price, status, tax
 * figures and a disclaimer list. Equality compares every constructor field, but hashing uses only
 * the offer id.
 */
package com.dalveren.plugins.chatinterface.offer.model

class VMOffer(
        val offerId: Long,
        val buyerUserId: Long,
        val sellerUserId: Long,
        val shopId: Long,
        val itemId: Long,
        val modelId: Long,
        val buyCount: Int,
        val offerPrice: Long,
        val offerStatus: Int,
        val isTaxApplicable: Boolean,
        val taxValue: Long,
        val offerPriceBeforeTax: Long,
        val offerDisclaimer: List<Any>
) {
    /**
     * The javaClass check rejects null and other types before the cast. Fields are then compared
     * one by one, and the first mismatch returns false. offerDisclaimer uses List equality, so
     * both lists need equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VMOffer

        if (offerId != other.offerId) {
            return false
        }

        if (buyerUserId != other.buyerUserId) {
            return false
        }

        if (sellerUserId != other.sellerUserId) {
            return false
        }

        if (shopId != other.shopId) {
            return false
        }

        if (itemId != other.itemId) {
            return false
        }
        if (modelId != other.modelId) {
            return false
        }
        if (buyCount != other.buyCount) {
            return false
        }
        if (offerPrice != other.offerPrice) {
            return false
        }
        if (offerStatus != other.offerStatus) {
            return false
        }
        if (isTaxApplicable != other.isTaxApplicable) {
            return false
        }
        if (taxValue != other.taxValue) {
            return false
        }
        if (offerPriceBeforeTax != other.offerPriceBeforeTax) {
            return false
        }
        if (offerDisclaimer != other.offerDisclaimer) {
            return false
        }
        return true
    }

    // Equal offers share their id, so the id's hash agrees with equals.
    override fun hashCode(): Int = offerId.hashCode()

    companion object
}

/*
 * Maps a StickyBannerList to its buyer-driver banner list, returning null when that list is unset;
 * it is passed to updateBanner as the banner selector.
 */
package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

internal object Extractor : (StickyBannerList) -> List<GenericBuyerDriverOrderBanner>? {
    override fun invoke(bannerList: StickyBannerList): List<GenericBuyerDriverOrderBanner>? {
        return bannerList.genericBuyerDriverBanners
    }
}

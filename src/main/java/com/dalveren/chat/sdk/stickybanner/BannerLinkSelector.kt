package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

/**
 * Selector function that returns the genericBuyerDriverBanners field of a StickyBannerList as
 * Any?.
 */
object BannerLinkSelector : (StickyBannerList) -> Any? {

    override fun invoke(item: StickyBannerList): Any? {
        return item.genericBuyerDriverBanners
    }
}

package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

/**
 * Selector function returning the genericOrderBanners field of a StickyBannerList as Any?.
 */
object BannerOrderIdSelector : (StickyBannerList) -> Any? {

    override fun invoke(item: StickyBannerList): Any? {
        return item.genericOrderBanners
    }
}

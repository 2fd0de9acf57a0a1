package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

/**
 * Selector function that returns the genericOrderBanners field of a StickyBannerList, typed Any?.
 */
object BannerProductIdSelector : (StickyBannerList) -> Any? {

    override fun invoke(item: StickyBannerList): Any? {
        return item.genericOrderBanners
    }
}

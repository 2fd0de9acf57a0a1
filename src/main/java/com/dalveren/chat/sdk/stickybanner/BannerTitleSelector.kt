package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

/**
 * Selector function returning the genericProductBanners field of a StickyBannerList as Any?.
 */
object BannerTitleSelector : (StickyBannerList) -> Any? {

    override fun invoke(item: StickyBannerList): Any? {
        return item.genericProductBanners
    }
}

package com.dalveren.chat.sdk.stickybanner

import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

/**
 * Selector function returning the genericBuyerDriverBanners field of a StickyBannerList, typed as
 * Any?.
 */
object BannerImageSelector : (StickyBannerList) -> Any? {

    override fun invoke(item: StickyBannerList): Any? {
        return item.genericBuyerDriverBanners
    }
}

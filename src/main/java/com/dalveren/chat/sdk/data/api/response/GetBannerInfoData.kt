package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Food and SPX banners are single objects, while product and MP/same-day banners are lists.
 * Nothing here checks bannerType against which field is filled.
 */
data class GetBannerInfoData(
    @SerializedName("banner_type")
    val bannerType: Int?,
    @SerializedName("product_banner_infos")
    val productBanners: List<ProductBannerInfo>?,
    @SerializedName("food_order_banner_info")
    val foodOrderBanners: FoodOrderBannerInfo?,
    @SerializedName("spx_instant_order_banner_info")
    val spxInstantOrderBanners: SPXInstantOrderBannerInfo?,
    @SerializedName("mp_and_same_day_order_banner_infos")
    val mpAndSameDayOrderBanners: List<MpAndSameDayOrderBannerInfo>?,
)

/*
 * Loads sticky banners for a chat banner event and publishes the subset that matches the event on
 * the event bus. The event subtype and its biz ID choose the fetch path: logistics fetches, the
 * banner-info interactor, order fetches for other biz chats, or item fetches for list models.
 * Afterwards the stored banner list for the same type and time is read back. Categories that do
 * not belong to the event are cleared, and a StickyBannerEvent is posted only if something is
 * left. Any exception thrown along the way is caught and logged.
 */
package com.dalveren.chat.sdk.stickybanner

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.GetBannerInfoInteractor
import com.dalveren.chat.sdk.stickybanner.model.BizChatBannerState
import com.dalveren.chat.sdk.stickybanner.model.ListBannerModel
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerEvent
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerModel

internal suspend fun StickyBannerLoader.requestBanners(event: StickyBannerModel<*>) {
    runCatching {
        // Events without content are skipped; return@runCatching leaves only the lambda, so
        // nothing is read from the store or posted.
        if (!event.hasContent()) return@runCatching
        val type = event.type
        val time = event.time

        when (event) {
            is BizChatBannerState -> {
                val sticky = event.data
                when (type) {
                    ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_BUYER_3PL_DRIVER_CHAT.value -> fetchLogisticsBanners(
                        type, time, sticky.participantId
                    )

                    ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> {
                        // These three biz IDs go through the interactor; only when it reports
                        // Empty does updateBanner run, with Extractor selecting the buyer-driver
                        // list.
                        val result = getBannerInfoInteractor.execute(
                            GetBannerInfoInteractor.Data(type, time, event.endTime, sticky)
                        )
                        if (result.getOrNull() is GetBannerInfoInteractor.Result2.Empty) {
                            updateBanner(type, time, selector = Extractor)
                        }
                    }

                    else -> fetchOrderBanners(type, time, sticky)
                }
            }

            is ListBannerModel -> {
                // Item IDs are parsed from strings and unparseable ones are dropped, e.g. ["12",
                // "x"] yields [12].
                fetchItemBanners(type, time, event.data.mapNotNull { it.toLongOrNull() })
            }

            else -> {}
        }
        // runCatching is inline, so this return leaves requestBanners itself and nothing is posted
        // when the store has no list.
        val bannerList = store.getBanner(type, time) ?: return
        // Keep only the banner kind that belongs to the requested model
        val filteredList = when (event) {
            is BizChatBannerState -> {
                when (type) {
                    ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value,
                    ChatBizID.CHAT_BIZ_ID_BUYER_3PL_DRIVER_CHAT.value -> {
                        // The five driver and logistics biz IDs keep only buyer-driver banners;
                        // any other biz ID keeps only order banners.
                        bannerList.copy(
                            genericBuyerDriverBanners = bannerList.genericBuyerDriverBanners,
                            genericOrderBanners = null,
                            genericProductBanners = null
                        )
                    }

                    else -> bannerList.copy(
                        genericBuyerDriverBanners = null,
                        genericOrderBanners = bannerList.genericOrderBanners,
                        genericProductBanners = null
                    )
                }
            }

            is ListBannerModel -> {
                bannerList.copy(
                    genericBuyerDriverBanners = null,
                    genericOrderBanners = null,
                    genericProductBanners = bannerList.genericProductBanners
                )
            }

            else -> bannerList.copy(
                genericBuyerDriverBanners = null,
                genericOrderBanners = null,
                genericProductBanners = null
            )
        }
        // At least one kept list must be non-empty, with null treated as empty, so a stored list
        // holding only cleared categories posts nothing.
        if (filteredList.genericBuyerDriverBanners.orEmpty().isNotEmpty() ||
            filteredList.genericOrderBanners.orEmpty().isNotEmpty() ||
            filteredList.genericProductBanners.orEmpty().isNotEmpty()
        ) {
            // The event is assigned to the shared holder before post(), so subscribers see this
            // StickyBannerEvent.
            EventBusSingleton.instance.stickyBannerLoaded.apply {
                b = StickyBannerEvent(type, time, filteredList)
                post()
            }
        }
    }.onFailure {
        // Failures from fetching or the store are logged at debug level and are not rethrown to
        // the caller.
        AppLogger.d(it)
        ChatSdkHelper.enabledBizIds
    }
}

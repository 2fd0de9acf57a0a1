/*
 * Fetches sticky banners for one chat from the chat API (generic orders, products and parcel
 * tracking), maps each reply into banner models with empty defaults for missing fields, and stores
 * a StickyBannerList keyed by biz id and chat id. Each fetch reads the prior selection through
 * getBannerText and keeps it only if that id is still among the new banners. A successful reply
 * with no data or an empty list makes updateBanner drop just that banner kind from the stored
 * list. A failed call or an unsuccessful reply leaves the store unchanged. loadBanner launches
 * work on the loader's own IO-backed coroutine scope.
 */
package com.dalveren.chat.sdk.stickybanner

import android.graphics.Color

import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.FoodMerchantBuyerOrderBannerReference
import com.dalveren.chat.sdk.data.api.request.GetOrderBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.GetOrderParcelTrackingInfoRequest
import com.dalveren.chat.sdk.data.api.request.GetProductBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.OrderBannerReference
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.data.utils.StringListUtils
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.GetBannerInfoInteractor
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.stickybanner.model.BizChatBannerState
import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner
import com.dalveren.chat.sdk.stickybanner.model.GenericOrderBanner
import com.dalveren.chat.sdk.stickybanner.model.GenericProductBanner
import com.dalveren.chat.sdk.stickybanner.model.OrderBannerConfig
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList
import com.dalveren.chat.sdk.ui.util.ErrorLogHandler

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The loader is its own CoroutineScope, so launch inside loadBanner runs on the private scope
 * defined below rather than a caller's scope.
 */
class StickyBannerLoader(
    val bizChatApi: ChatApi,
    val store: BizChatStickyBannerStore,
    val eventBus: EventBusSingleton,
    val getBannerInfoInteractor: GetBannerInfoInteractor
) : CoroutineScope {

    /**
     * Work runs on Dispatchers.IO, and uncaught coroutine exceptions go to the wrapped handler
     * instead of escaping the launched job.
     */
    private val scope = CoroutineScope(Dispatchers.IO + ErrorLogHandler(CoroutineExceptionHandler) )
    /**
     * Delegating to scope means every launch from this class shares one context and one error
     * handler.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Order (Generic)
    suspend fun fetchOrderBanners(bizId: Int, chatId: Long, bizChatInfo: BizChatInfo?) {
        // A reference is sent only for the food-merchant biz and only when both user ids differ
        // from the -1 sentinel. For example, bizUserId 42 and the other id 7 become the strings
        // "42" and "7". In every other case the request carries null.
        val orderReference = if (bizChatInfo != null && bizChatInfo.bizUserId != -1L && bizChatInfo.shopeeUserId != -1L && bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
            OrderBannerReference(
                FoodMerchantBuyerOrderBannerReference(
                bizChatInfo.bizUserId.toString(),
                bizChatInfo.shopeeUserId.toString()
            ))
        } else null
        // getOrNull turns a failed call into null. The check below then fails, so the store is
        // left as it was.
        val res = bizChatApi.getOrderBannerInfo(
            GetOrderBannerInfoRequest(
                bizId,
                orderReference
            )
        ).getOrNull()
        // A null reply and a reply with isSuccess false both skip every store update, including
        // the clearing branches.
        if (res?.isSuccess == true) {
            res.data?.let { data ->
                data.orderBannerInfos?.takeIf { it.isNotEmpty() }?.let { dataList ->
                    val banners = dataList.map { item ->
                        val bannerConfig = when (bizId) {
                            // Only food-merchant banners get the drawable and text colour. Other
                            // biz ids use OrderBannerConfig defaults.
                            ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value -> OrderBannerConfig(
                                R.drawable.chat_sdk_btn_radius_6dp,
                                Color.parseColor("#DE000000")
                            )
                            else -> OrderBannerConfig()
                        }
                        // Null fields become "", 0 or an empty list, so banner models never hold
                        // nulls.
                        GenericOrderBanner(
                            orderId = item.orderId ?: "",
                            orderStatus = item.orderStatus ?: "",
                            itemCount = item.itemCount ?: 0,
                            fullItemImageUrl = item.fullItemImageUrl ?: listOf(),
                            buyerPayAmount = item.buyerPayAmount ?: "",
                            buttonActionText = item.buttonActionText ?: "",
                            buttonActionApprl = item.buttonActionApprl ?: "",
                            orderSn = item.orderSn ?: "",
                            config = bannerConfig
                        )
                    }
                    // The prior selection is only looked up when stored order banners exist.
                    // Otherwise currentBanner is null.
                    val currentBanner = getBannerText(bizId, chatId) { genericOrderBanners }
                    // If the old selected id is "A" and the new ids are ["A","B"], "A" is kept. If
                    // the new ids are ["B"], selectedId becomes null.
                    val selectedId = currentBanner?.takeIf { currentId ->
                        banners.any { it.orderId == currentId }
                    }
                    // Only the order list and selectedId are set here. Other fields take the
                    // constructor defaults.
                    val list = StickyBannerList(
                        genericOrderBanners = banners,
                        selectedId = selectedId
                    )
                    store.putBanner(bizId, chatId, list)
                } ?: run {
                    // An empty or missing order list in a successful reply clears stored order
                    // banners and keeps other kinds.
                    updateBanner(
                        bizId,
                        chatId
                    ) { genericOrderBanners }
                }
            }
            ?: run {
                // A successful reply with null data clears order banners the same way.
                updateBanner(
                    bizId,
                    chatId
                ) { genericOrderBanners }
            }
        }
    }

    // Product
    suspend fun fetchItemBanners(bizId: Int, chatId: Long, itemIds: List<Long>) {
        // An empty id list returns before any request, so stored product banners are neither
        // refreshed nor cleared.
        if (itemIds.isEmpty()) return

        // Item ids are sent as decimal strings, for example 1001L becomes "1001".
        val res = bizChatApi.getProductBannerInfo(
            GetProductBannerInfoRequest(
                bizId,
                itemIds.map { it.toString() }
            )
        ).getOrNull()
        if (res?.isSuccess == true) {
            res.data?.let { data ->
                data.productBannerInfos?.takeIf { it.isNotEmpty() }?.let { dataList ->
                    val banners = dataList.map { item ->
                        GenericProductBanner(
                            itemId = item.itemId ?: "",
                            productName = item.productName ?: "",
                            price = item.price ?: "",
                            priceBeforeDiscount = item.priceBeforeDiscount ?: "",
                            buttonActionText = item.buttonActionText ?: "",
                            buttonActionApprl = item.buttonActionApprl ?: "",
                            fullItemImageUrl = item.fullItemImageUrl ?: listOf()
                        )
                    }
                    val currentBanner = getBannerText(bizId, chatId) { genericProductBanners }
                    // Product selection is matched against itemId, whereas order selection uses
                    // orderId.
                    val selectedId = currentBanner?.takeIf { currentId ->
                        banners.any { it.itemId == currentId }
                    }
                    val list = StickyBannerList(
                        genericProductBanners = banners,
                        selectedId = selectedId
                    )
                    store.putBanner(bizId, chatId, list)
                } ?: run {
                    updateBanner(
                        bizId,
                        chatId
                    ) { genericProductBanners }
                }
            }
            ?: run {
                updateBanner(
                    bizId,
                    chatId
                ) { genericProductBanners }
            }
        }
    }

    // Order (Logistic)
    suspend fun fetchLogisticsBanners(bizId: Int, chatId: Long, orderId: Long) {
        // The order id is sent as its decimal string along with bizId.
        val res = bizChatApi.getOrderParcelTrackingInfo(
            GetOrderParcelTrackingInfoRequest(
                orderId.toString(),
                bizId
            )
        ).getOrNull()
        if (res?.isSuccess == true) {
            res.data?.let { data ->
                data.orderParcelTrackingInfoList?.takeIf { it.isNotEmpty() }?.let { dataList ->
                    val banners = dataList.map { item ->
                        val txnAmount = item.itemCount ?:0
                        val price = item.buyerPayAmount?.toLongOrNull()
                        val currencyId = item.currency ?: ""
                        val currency = ChatSdkHelper.getCurrencyStringFromId(currencyId)

                        val trackingNumber = item.trackingNumber ?: ""
                        val trackingCode = item.trackingCode ?: ""
                        // The banner's orderId comes from the reply's orderId field, and selection
                        // matching below compares against this value.
                        val shortName = item.orderId ?: ""
                        val itemImage = StringListUtils.extractFirstFields(item.itemImage)
                        val forderId = item.forderId ?: ""

                        // Status label for the tracking code; not shown on the banner
                        val trackingName = when {
                            trackingCode.equals("F600", true) -> ""
                            trackingCode.equals("F650", true) -> ""
                            else -> null
                        }

                        when(ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value) {
                            ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value, ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value -> null
                            ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value, ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value -> {}
                            else -> {}
                        }

                        // Only these five fields reach the banner. The tracking number is exposed
                        // as trackingNumberToCopy.
                        GenericBuyerDriverOrderBanner(
                            orderId = shortName,
                            itemImage = itemImage,
                            trackingCode = trackingCode,
                            trackingNumberToCopy = trackingNumber,
                            forderId = forderId
                        )
                    }
                    val currentBanner = getBannerText(bizId, chatId) { genericBuyerDriverBanners }
                    val selectedId = currentBanner?.takeIf { currentId ->
                        banners.any { it.orderId == currentId }
                    }
                    // Only the driver-banner list and selectedId are set, with an id kept only if
                    // it matches a new banner's orderId.
                    val list = StickyBannerList(genericBuyerDriverBanners = banners, selectedId = selectedId)
                    store.putBanner(bizId, chatId, list)
                } ?: run {
                    updateBanner(
                        bizId,
                        chatId
                    ) { genericBuyerDriverBanners }
                }
            }
            ?: updateBanner(
                bizId,
                chatId
            ) { genericBuyerDriverBanners }
        }
    }

    /**
     * Clears one banner kind from the stored list. The selector names the kind, for example {
     * genericOrderBanners }.
     */
    fun updateBanner(
        bizId: Int,
        chatId: Long,
        selector: StickyBannerList.() -> Any?
    ) {
        // With no stored entry, or when the selected kind is already null, nothing is written.
        store.getBanner(bizId, chatId)?.let { currentBanner ->
            selector(currentBanner)?.let {
                // Fields are compared with ==, not identity. Any other kind equal to the selected
                // value is nulled too, for example another empty list. selectedId is carried over
                // unchanged by copy.
                val updatedBanner = currentBanner.copy(
                    genericBuyerDriverBanners = if (it == currentBanner.genericBuyerDriverBanners) null else currentBanner.genericBuyerDriverBanners,
                    genericOrderBanners = if (it == currentBanner.genericOrderBanners) null else currentBanner.genericOrderBanners,
                    genericProductBanners = if (it == currentBanner.genericProductBanners) null else currentBanner.genericProductBanners
                )
                // The rewritten list replaces the stored one under the same biz id and chat id.
                store.putBanner(bizId, chatId, updatedBanner)
            }
        }
    }

    /**
     * Returns the stored selectedId, but only when the selector's banner kind is present.
     * selectedId is shared across kinds, so the kind acts as a gate rather than choosing a
     * per-kind id.
     */
    fun getBannerText(
        bizId: Int,
        chatId: Long,
        selector: StickyBannerList.() -> Any?
    ): String? {
        // For a stored list with order banners and selectedId "123", a selector for order banners
        // returns "123". A selector for product banners returns null when no product banners are
        // stored.
        return store.getBanner(bizId, chatId)?.let { banner ->
            selector(banner)?.let { banner.selectedId }
        }
    }

    /**
     * Starts, on this loader's scope, the banner fetch for one chat and posts the result. Nothing
     * is fetched while the chat info is not known.
     */
    fun loadBanner(bizId: Int, chatId: Long, shopId: Long?, bizChatInfo: BizChatInfo?) {
        if (bizChatInfo == null) return
        // The launch returns immediately. Failures inside it go to the scope's exception handler
        // rather than to the caller.
        launch {
            // The four arguments are bundled into one BizChatBannerState. bizChatInfo is non-null
            // here because of the return above.
            requestBanners(BizChatBannerState(bizId, chatId, shopId, bizChatInfo))
        }
    }
}

/*
 * Turns a conversation's biz id and chat info into a banner request, fetches it, maps the reply
 * into buyer/driver order banners and writes them to the sticky banner store. onExecute picks an
 * order reference and a banner type code from the biz id, then adds the device's standard-time
 * offset. It checks the reply in stages, returning Failure or Empty at each gate, and maps it by
 * the banner type the server sends back. A selection already stored for the same biz id and
 * conversation survives only if its order is still listed, and the result returned is what the
 * store gives back after the write.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.BannerReference
import com.dalveren.chat.sdk.data.api.request.FoodOrderBannerReference
import com.dalveren.chat.sdk.data.api.request.GetBannerInfoRequest
import com.dalveren.chat.sdk.data.api.request.MpAndSameDayOrderBannerReference
import com.dalveren.chat.sdk.data.api.request.SPXInstantOrderBannerReference
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.data.utils.StringListUtils
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.chat.sdk.stickybanner.BizChatStickyBannerStore
import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList
import com.dalveren.chat.sdk.ui.util.reportPriceWeight
import com.dalveren.chat.sdk.ui.util.reportTracking
import kotlinx.coroutines.CoroutineDispatcher
import java.util.TimeZone

class GetBannerInfoInteractor constructor(
    private val chatApi: ChatApi,
  private val store: BizChatStickyBannerStore,
  dispatcher: CoroutineDispatcher
) : BaseCoroutineInteractor<GetBannerInfoInteractor.Data, GetBannerInfoInteractor.Result2>(
  dispatcher
) {
  data class Data(
    val bizId: Int,
    val convId: Long,
      val shopId: Long?,
    val bizChatInfo: BizChatInfo
  ) : BaseCoroutineInteractor.Params2(true)

  /**
   * Failure means the biz id is unsupported or the call did not succeed. Empty means the call
   * succeeded, but no banners could be built from the reply or read back from the store.
   */
  sealed class Result2 {
    data class Success(val bannerList: StickyBannerList) : Result2()
    object Failure : Result2()
    object Empty : Result2()
  }

  override suspend fun onExecute(params: Data): Result2 {
    val bizId = params.bizId
      val info = params.bizChatInfo
      // Only the three biz ids below are supported, and any other returns Failure before a network
      // call is made. The food driver case sends no order id, so its banners are referenced by
      // buyer and driver only.
      val ref = when (bizId) {
      ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value -> BannerReference(
        foodBannerOrderReference = FoodOrderBannerReference(
          buyerId = "${info.shopeeUserId}",
          driverId = "${info.bizUserId}",
          orderId = info.orderId.orEmpty()
        )
      )
      ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value -> BannerReference(
        spxInstantOrderReference = SPXInstantOrderBannerReference(
          buyerId = "${info.shopeeUserId}",
          driverId = "${info.bizUserId}",
          orderId = info.orderId.orEmpty()
        )
      )
      ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> BannerReference(
        foodMpAndSameDayOrderReference = MpAndSameDayOrderBannerReference(
          buyerId = "${info.shopeeUserId}",
          driverId = "${info.bizUserId}"
        )
      )
      else -> return Result2.Failure
    }
    // Banner type code requested from the server for each biz
    val bannerType = when (bizId) {
      ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value -> 3
      ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value -> 4
      ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> 5
      else -> -1
    }
    // rawOffset is in milliseconds and leaves out daylight saving, so this gives whole minutes
    // east of UTC. For example, 19800000 ms gives 330.
    val tzOffset = TimeZone.getDefault().rawOffset / (60 * 1000)
    val timezone =
        StringBuilder(9).apply {
          @Suppress("NestedBlockDepth")
          if (tzOffset < 0) {
            append("GMT").append('-')
            append((-tzOffset / 60).toString().padStart(2, '0'))
            append(':')
            append((-tzOffset % 60).toString().padStart(2, '0'))
          } else {
            append("GMT").append('+')
            append((tzOffset / 60).toString().padStart(2, '0'))
            append(':')
            append((tzOffset % 60).toString().padStart(2, '0'))
          }
        }.toString()
      ChatSdkHelper.enabledBizIds
      // This is null when no shopId is given, so the request then carries a null shopId rather
      // than a string.
      val botId=params.shopId?.toString()
      val response = chatApi.getBannerInfo(
      GetBannerInfoRequest(
          bizId = bizId,
        conversationId = "${params.convId}",
        reference = ref,
          bannerType = bannerType,
          timezone = timezone,
          shopId=botId
      )
    ).getOrNull()

      // A null response from getOrNull and a response whose isSuccess is not true both end as
      // Failure.
      if (response?.isSuccess() != true ) {
      return Result2.Failure
    }



      val data = response.data ?: return Result2.Empty
      // Each biz id needs its own banner payload. Food and SPX instant need a non-null object, and
      // the food driver case also rejects an empty list.
      if (
        (bizId == ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value &&
          data.foodOrderBanners == null) ||
        (bizId == ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value &&
          data.spxInstantOrderBanners == null) ||
        (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value &&
          data.mpAndSameDayOrderBanners.isNullOrEmpty())) {
        return Result2.Empty
      }

      // The mapping follows the bannerType in the reply, not the biz id. A reply with an
      // unexpected type therefore yields an empty list, which ends as Empty below.
      val newList =
        when (data.bannerType) {
          3 -> {
            if (data.foodOrderBanners != null) {
              // For food orders, the tracking number also serves as the order id and the copy
              // text, and a missing one becomes an empty string. Price is reported with an empty
              // weight.
              val orderId = data.foodOrderBanners.trackingNumber ?: ""
              reportPriceWeight(
                ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value,
                data.foodOrderBanners.priceInfo ?: "",
                ""
              )
              reportTracking(ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value, orderId)
              listOf(
                GenericBuyerDriverOrderBanner(
                  orderId = orderId,
                  itemImage =
                    StringListUtils.extractFirstFields(data.foodOrderBanners.itemImages),
                  trackingNumberToCopy = orderId,
                    detailInfo = "",
                  orderStatus = data.foodOrderBanners.orderStatus ?: "",
                  trackingInfo = data.foodOrderBanners.trackingNumber ?: "",
                  btnText = data.foodOrderBanners.buttonActionText ?: "",
                  btnAppRl = data.foodOrderBanners.buttonActionAppLink ?: "",
                )
              )
            } else {
              emptyList()
            }
          }
          4 -> {
            if (data.spxInstantOrderBanners != null) {
              val orderId = data.spxInstantOrderBanners.trackingNumber ?: ""
              // Unlike the food case, SPX instant reports a weight and sets its own default
              // placeholder image.
              reportPriceWeight(
                ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value,
                data.spxInstantOrderBanners.priceInfo ?: "",
                data.spxInstantOrderBanners.weightInfo ?: ""
              )
              reportTracking(ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value, orderId)
              listOf(
                GenericBuyerDriverOrderBanner(
                  orderId = orderId,
                  itemImage =
                    StringListUtils.extractFirstFields(data.spxInstantOrderBanners.itemImages),
                  trackingNumberToCopy = orderId,
                    detailInfo = "",
                  orderStatus = data.spxInstantOrderBanners.orderStatus ?: "",
                  trackingInfo = data.spxInstantOrderBanners.trackingNumber ?: "",
                  btnText = data.spxInstantOrderBanners.buttonActionText ?: "",
                  btnAppRl = data.spxInstantOrderBanners.buttonActionAppLink ?: "",
                  defaultPlaceholder =
                    R.drawable.chat_sdk_spx_banner_default_placeholder
                )
              )
            } else {
              emptyList()
            }
          }
          5 -> {
            // Each listed order becomes one banner. Here orderId comes from the order's own id,
            // while the copy text and tracking info come from its tracking number.
            data.mpAndSameDayOrderBanners?.map {
              val orderId = it.orderId ?: ""
              GenericBuyerDriverOrderBanner(
                orderId = orderId,
                itemImage = StringListUtils.extractFirstFields(it.itemImages),
                trackingNumberToCopy = it.trackingNumber ?: "",
                detailInfo = "",
                orderStatus = it.orderStatus ?: "",
                trackingInfo = it.trackingNumber ?: "",
                btnText = it.buttonActionText ?: "",
                btnAppRl = it.buttonActionAppLink ?: ""
              )
            } ?: emptyList()
          }
          else -> emptyList()
        }

      // Only keep the previous selection if the stored list has buyer/driver banners
      val oldId = store.getBanner(params.bizId, params.convId)
        ?.takeIf { it.genericBuyerDriverBanners != null }
        ?.selectedId
      // A stored selection is dropped when no new banner carries that order id. With oldId "A" and
      // new ids "B" and "C", selectedId becomes null, but if "A" is still listed it is kept.
      val selectedId =
        if (oldId != null &&
            newList.none {
              it.orderId ==
                oldId
            }
        ) {
          null
        } else {
          oldId
        }

    // This check runs after the selection is resolved but before anything is written, so an empty
    // result leaves the earlier stored list untouched.
    if (newList.isEmpty()) {
      return Result2.Empty

    }
      store.putBanner(
      params.bizId,
      params.convId,
      StickyBannerList(genericBuyerDriverBanners = newList, selectedId = selectedId)
    )
      // The banner returned is read back from the store rather than built locally, so Success
      // carries whatever the store holds, and a null read ends as Empty.
      val lastBanner=store.getBanner(params.bizId, params.convId)
      if (lastBanner != null) {
      return Result2.Success(lastBanner)
    }
      return Result2.Empty
  }
}

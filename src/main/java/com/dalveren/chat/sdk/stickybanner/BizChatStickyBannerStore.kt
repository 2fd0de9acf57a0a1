/*
 * Persists sticky banners per business id and id in a MapPreference named banner_map, built on the
 * given ChatCipher and Gson; putBanner and getBanner build the same string key.
 */
package com.dalveren.chat.sdk.stickybanner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.chat.sdk.ChatCipher
import com.dalveren.chat.sdk.data.datastore.MapPreference
import com.dalveren.chat.sdk.stickybanner.model.StickyBannerList

class BizChatStickyBannerStore(
    dataStore: ChatCipher,
    gson: Gson
) {
    val bannerMapStore = MapPreference<String, StickyBannerList>(
        dataStore,
        "banner_map",
        object : TypeToken<Map<String, StickyBannerList>>() {},
        gson
    )

    fun putBanner(bizId: Int, id: Long, banner: StickyBannerList) {
        // The key joins bizId and id with an underscore, so bizId 3 and id 42 give "3_42".
        val key = "${bizId}_$id"
        bannerMapStore.put(key, banner)
    }

    fun getBanner(bizId: Int, id: Long): StickyBannerList? {
        val key = "${bizId}_$id"
        return bannerMapStore.get(key)
    }
}

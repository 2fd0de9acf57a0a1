package com.dalveren.friends.relation.shopee_friend_relation.db.bean

/**
 * 更新Shopee关系及是否卖家标志
 */
data class ShopeeFriendUpdate(val friendUid: Long, val shopeeName: String?,
                              val friendName : String?, val portraitId: String?,
                              val isSeller: Boolean) {
}

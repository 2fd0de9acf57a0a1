package com.dalveren.friends.status.service.interactor

import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.base.config.FeatureEnableHelper
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.FriendStatusHelper

object GetRedBadgeAmountService {
    private const val TAG = "GetRedBadgeAmountService"

    const val NO_RED_DOT = 0
    const val RED_DOT_TYPE_CIRCLE = 0
    const val RED_DOT_TYPE_NUMBER = 1

    fun execute(){
        if(!FeatureEnableHelper.isFriendsContactListEnabled()|| !FeatureEnableHelper.isFriendsContactsByAccountEnabled()){
            return
        }
        runOnNetThread {
            val redBadgeResponse = FriendStatusHelper.getRedDotInfo()
            Logger.log(TAG,"redBadgeResponse:${redBadgeResponse.toString()}")
            FriendStatusHelper.trackImpressionOfChatContactList(redBadgeResponse?.dataTrackParamOfImpression)

            redBadgeResponse?.let {
                val newChatRedDotCount = it.chatIconAmount?.toInt()
                var needRefreshRedDotCount = false
                newChatRedDotCount?.let {
                    if(FriendInitializer.friendPreference.friendsRelationChatRedDotCount != newChatRedDotCount) {
                        needRefreshRedDotCount = true
                        FriendInitializer.friendPreference.friendsRelationChatRedDotCount = newChatRedDotCount
                    }
                }

                if(needRefreshRedDotCount){
                    SDKContactModule.getInstance().refreshChatCount()
                }

                if(it.hasRedDot == true){
                    if(it.type == RED_DOT_TYPE_CIRCLE){
                        FriendModules.statusModule().updateCircleBadge()
                    }
                    if(it.type == RED_DOT_TYPE_NUMBER){
                        FriendModules.statusModule().updateNumberBadge()
                    }
                }else{
                    FriendModules.statusModule().updateNumberBadge()
                }
            }
        }
    }
}

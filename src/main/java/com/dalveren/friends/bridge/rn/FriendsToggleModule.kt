/*
 * Exposes the friends feature's on/off status and the invisible-to-contact flag to React Native,
 * reading and writing them through FriendStatusHandler. Every method first checks
 * FriendsModule.hasInit() and resolves the promise with null when that check fails, so JavaScript
 * has to treat null as "not available". Unlike ContactManagerModule, these methods take no
 * reactTag or params string, and failures reject the promise rather than resolving an error
 * response.
 */
package com.dalveren.friends.bridge.rn

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.friends.FriendsModule
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.service.FriendStatusHandler
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = FriendsToggleModule.NAME)
class FriendsToggleModule(ctx: ReactApplicationContext) :
    ReactBaseActivityResultModule<ContactManagerHelper>(ctx) {

    companion object {
        const val NAME = "FriendsToggleModule"
    }

    /**
     * Same rule as ContactManagerModule: a helper exists only when there is a host activity.
     */
    override fun initHelper(activity: ReactHostActivity?): ContactManagerHelper? {
        return if (activity != null) {
            ContactManagerHelper()
        } else {
            null
        }
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun getFriendsEnableStatus(promise: Promise) {
        Logger.log("InstagramAPIImpl", "invoke react method: getFriendsActivateStatus")
        try {
            if (!FriendsModule.hasInit()) {
                Logger.log("InstagramAPIImpl", "FriendsModule has not been created yet")
                promise.resolve(null)
                return
            }
            // Until the handler's status is initialized the reply is null, so callers can receive
            // true, false or null.
            if (FriendStatusHandler.isStatusInit) {
                Logger.log(
                    "InstagramAPIImpl",
                    "getFriendsActivateStatus, the return value:${FriendStatusHandler.isStatusEnable}"
                )
                promise.resolve(FriendStatusHandler.isStatusEnable)
            } else {
                Logger.log("InstagramAPIImpl", "getFriendsActivateStatus, the return value is null")
                promise.resolve(null)
            }
        } catch (e: Exception) {
            Logger.log("InstagramAPIImpl", "invoke react method exception: getFriendsActivateStatus")
            // Rejecting passes the exception to JavaScript as a failed promise.
            promise.reject(e)
        }
    }

    @ReactMethod
    fun setFriendsEnableStatus(enable: Boolean, promise: Promise) {
        Logger.log(
            "InstagramAPIImpl",
            "invoke react method: setFriendsActivateStatus, and params:$enable"
        )
        try {
            if (!FriendsModule.hasInit()) {
                Logger.log("InstagramAPIImpl", "FriendsModule has not been created yet")
                promise.resolve(null)
                return
            }
            // Success resolves null and echoes no value, so a caller that wants the new status has
            // to read it again.
            FriendStatusHandler.setFriendStatus(enable)
            promise.resolve(null)
        } catch (e: Exception) {
            Logger.log("InstagramAPIImpl", "invoke react method exception: setFriendsActivateStatus")
            promise.reject(e)
        }
    }

    @ReactMethod
    fun getInvisibleToContact(promise: Promise) {
        Logger.log("InstagramAPIImpl", "invoke react method: getInvisibleToContact")
        try {
            if (!FriendsModule.hasInit()) {
                Logger.log("InstagramAPIImpl", "FriendsModule has not been created yet")
                promise.resolve(null)
                return
            }
            val invisibleToContact = FriendStatusHandler.getHideFromContactWithCheck()
            Logger.log(
                "InstagramAPIImpl",
                "invoke react method: getInvisibleToContact, the return value:${invisibleToContact}"
            )
            promise.resolve(invisibleToContact)
        } catch (e: Throwable) {
            Logger.log("InstagramAPIImpl", "invoke react method exception: getInvisibleToContact")
            promise.reject(e)
        }
    }

    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * Activity results are ignored in this module.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }
}

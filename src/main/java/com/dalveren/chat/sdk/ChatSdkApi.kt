package com.dalveren.chat.sdk

import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.sdk.SdkRegistry

/**
 * What the chat SDK reads of the signed-in user from the host's SDK modules.
 */
object ChatSdkApi {

    /**
     * The signed-in user's id, read from the host's user info module on every access; 0 when no
     * module or no user is there.
     */
    val USER_ID: Long
        get() = (SdkRegistry.modules?.userInfo as UserInfoProvider?)?.createUserInfo()?.userId ?: 0L
}

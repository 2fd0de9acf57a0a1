/*
 * Fills the authentication screen's profile header from a response: it always sets the masked
 * phone, and in the Brazil environment also sets the masked name and avatar when they are present.
 * Null or empty values leave those views unchanged.
 */
package com.dalveren.app.authentication

import com.dalveren.app.util.ImageUrlUtil2
import com.ixbevo.merge_common.utils.EnvUtils

class EnterShopeePayRunnable(val activity: AuthenticationActivity, val model: Response) : Runnable {
    override fun run() {
        activity.binding.phoneNumber.text = model.maskedPhone
        if (EnvUtils.isBrazil()) {
            if (!model.maskedName.isNullOrEmpty()) {
                activity.binding.tvProfileName.text = model.maskedName
            }

            if (!model.avatar.isNullOrEmpty()) {
                val avatarLoader = ImageUrlUtil2.AvatarLoader(activity)
                avatarLoader.imageUrl = model.avatar
                avatarLoader.loadInto(activity.binding.ivProfileAvatar)
            }
        }
    }
}

/*
 * Mutable record pairing a phone number with its contact names and account fields; every other
 * field defaults to empty or zero.
 */
package com.ixbevo.basesdk.api.contactmanager

import androidx.annotation.Keep

@Keep
data class UserModel(
    var phoneNumber: String,
    var contactNames: MutableSet<String> = mutableSetOf(),
    var shopeeUserName: String = "",
    var shopeepayUserId: String = "",
    var nickName: String = "",
    var shopeepayProfile: String = "",
    var formattedPhoneNumber: String = "",
    var accountStatus: Int = 0,
    var dataJson: String = ""
)

package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep

/**
 * The friend privacy settings asked of the server.
 */
@Keep
class GetPrivacySettingsRequest

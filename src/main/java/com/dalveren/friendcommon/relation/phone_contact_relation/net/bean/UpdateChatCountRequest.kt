package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep

/**
 * The chat counter update sent to the server.
 */
@Keep
class UpdateChatCountRequest

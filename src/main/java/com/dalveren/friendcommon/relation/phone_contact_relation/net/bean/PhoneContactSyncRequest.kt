package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep

/**
 * A request about the phone contacts synced to the server.
 */
@Keep
class PhoneContactSyncRequest

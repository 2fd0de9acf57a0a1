package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import androidx.annotation.Keep

/**
 * The server's answer about the synced phone contacts.
 */
@Keep
class PhoneContactSyncResponse

/*
 * Wraps the given SharedPreferences in string-to-string map storage named LIVE_CHAT_DATA.
 */
package com.dalveren.livechat.chatcore.util

import android.content.SharedPreferences
import com.dalveren.livechat.chatcommon.storage.MapPreferenceStorage

class LiveChatPreferences constructor(pref: SharedPreferences) {

    var dataStorage = MapPreferenceStorage<String, String>(pref, "LIVE_CHAT_DATA", String::class.java)

}

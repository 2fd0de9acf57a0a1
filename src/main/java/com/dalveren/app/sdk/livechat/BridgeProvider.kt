/*
 * Holds the Application that LiveChatProvider passes to its chat add-ons.
 */
package com.dalveren.app.sdk.livechat

import android.app.Application

class BridgeProvider(application: Application) {
    val application: Application

    init {
        this.application = application
    }
}

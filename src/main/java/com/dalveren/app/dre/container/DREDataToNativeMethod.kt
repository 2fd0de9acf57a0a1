package com.dalveren.app.dre.container

/**
 * Markers of the custom data a chat card sends to native (chatSendDataToNative): a data text that
 * holds one of them asks native for that job.
 */
object DREDataToNativeMethod {

    /** Open the image browser with the image URLs that the data lists. */
    const val BROWSER_IMAGE = "browserImage"
}

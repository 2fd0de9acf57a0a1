package com.dalveren.app.dre.container

// Source tags of the app's own data, passed on with what they label.
object ApplicationConfig {
    // MediaData.source of images that a Luban (DRE) chat card sends to the image browser.
    const val LUBAN_DATA = "luban_data"
}

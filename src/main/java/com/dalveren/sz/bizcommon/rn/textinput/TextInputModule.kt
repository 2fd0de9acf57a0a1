package com.dalveren.sz.bizcommon.rn.textinput

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The text input module registered by the biz-common package.
 */
class TextInputModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "TextInputModule"
    }

    override fun getName(): String {
        return NAME
    }
}

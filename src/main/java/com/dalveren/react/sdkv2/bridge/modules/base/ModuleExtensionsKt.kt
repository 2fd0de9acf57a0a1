package com.dalveren.react.sdkv2.bridge.modules.base

import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule

/**
 * Currently does nothing.
 */
internal fun ReactContextBaseJavaModule.checkPrinterModuleName() {
}

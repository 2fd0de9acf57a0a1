package com.dalveren.addon.installedchecker.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.installedchecker.impl.InstalledCheckerImpl
import com.dalveren.addon.installedchecker.proto.AppInstalledParam
import com.dalveren.addon.installedchecker.proto.AppInstalledResponse
import com.dalveren.navigator.NavigatorJson

/**
 * Tells React Native pages (fork bridge) whether an app is installed.
 */
@ReactModule(name = RNInstalledCheckerModuleV2.NAME)
class RNInstalledCheckerModuleV2(
  reactContext: ReactApplicationContext,
  private val checker: InstalledCheckerImpl
) : com.facebook.shopee.react.bridge.ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun checkAppInstalled(json: String?, promise: Promise) {
    try {
      val params = JsonModel.fromJson(json, AppInstalledParam::class.java)
      if (params?.packageName == null) {
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("packageName should not be empty")))
      } else {
        val installed = checker.isAppInstalled(reactApplicationContext, params.packageName)
        promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(AppInstalledResponse(installed))))
      }
    } catch (e: Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  companion object {
    const val NAME = "GAInstalledChecker"
  }
}

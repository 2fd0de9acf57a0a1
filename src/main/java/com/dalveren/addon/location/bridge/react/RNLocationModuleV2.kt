/*
 * Serves the same GALocation calls as RNLocationModule on the V2 bridge base, with PromiseCallback
 * in place of both resolver types. initHelper builds one LocationHelperV2 per host, bundling the
 * shared provider, a permission handler for that host and the activity. getCachedLocation resolves
 * at once from the provider's stored value. getLocation moves to the UI thread and then requests a
 * fresh fix through a LocationResponderV2.
 */
package com.dalveren.addon.location.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.location.proto.GetCachedLocationResponse
import com.dalveren.addon.location.proto.GetLocationRequest
import com.dalveren.addon.location.proto.LocationResult2
import com.dalveren.addon.permissions.PermissionsProviderV2
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import text.BundleHelper

@ReactModule(name = "GALocation")
class RNLocationModuleV2(
  context: ReactApplicationContext,
  private val provider: LocationRequester,
  private val permissionAddon: PermissionsProviderV2
) : ReactBaseActivityResultModule<LocationHelperV2>(context) {

  @ReactMethod
  fun getCachedLocation(
    args: String?,
    promise: Promise
  ) {
    val promiseResolver: PromiseCallback<ApiResult<GetCachedLocationResponse>> =
      PromiseCallback(promise)

    // The helper's provider is this module's provider, as initHelper passes it. If it has no
    // stored value, the result is a bare success rather than an error.
    getHelper()?.also { helper ->
      helper.provider.callback?.also {
        promiseResolver.resolve(ApiResult.successWithData(it))
      } ?: promiseResolver.resolve(ApiResult.success())
    }
  }

  @ReactMethod
  fun getLocation(reactTag: Int, args: String?, promise: Promise) {
    // The work runs on the UI thread inside a DeferredCallV2 built from the promise, args, this
    // module and the tag.
    UiThreadUtil.runOnUiThread(DeferredCallV2(promise, args, this, reactTag))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    getHelper()?.also {
      // The provider gets the host context with the request and result codes; the data Intent is
      // left out.
      it.provider.onActivityResult(it.reactHost.context, requestCode, resultCode)
    }
  }

  override fun onNewIntent(intent: Intent?) {
  }

  override fun initHelper(activity: ReactHostActivity?): LocationHelperV2? {
    if (activity == null) {
      return null
    }

    val p = provider
    // The permission handler comes from the V2 factory for this activity's context, so it is tied
    // to that host.
    val permissionProvider = permissionAddon.providerFactory.init(activity.context)

    return LocationHelperV2(p, permissionProvider, activity)
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "GALocation"

    @JvmStatic
    fun runGetLocation(
      promise: Promise,
      args: String?,
      module: RNLocationModuleV2,
      reactTag: Int
    ) {
      val promiseResolver: PromiseCallback<LocationResult2> = PromiseCallback(promise)
      val apiCallArgs: GetLocationRequest? =
        JsonModel.fromJson(args, GetLocationRequest::class.java)
      // If the args fail to parse or the tag does not match this host, the call resolves error -1,
      // as a request the provider cannot serve does.
      if (apiCallArgs == null || !module.isMatchingReactTag(reactTag)) {
        LocationResponderV2(promiseResolver).onError(-1)
        return
      }

      module.getHelper()?.also {
        // A null or missing hint counts as false, because only an exact true passes the == true
        // test. The false fourth argument is where the React path differs from the web
        // LocationBridge.
        it.provider.requestLocation(
          it.reactHost.context,
          it.permissionProvider,
          apiCallArgs.noLocationServiceHint == true,
          false,
          LocationResponderV2(promiseResolver)
        )
      }
    }
  }
}

/*
 * Serves location to React Native JS as GALocation through two promise calls. initHelper builds
 * one LocationHelper per host activity, and both calls and activity results reach the provider
 * through it. getCachedLocation answers at once from the provider's stored value. getLocation
 * first moves to the UI thread, then asks the provider for a fresh fix that is answered through a
 * LocationResponder.
 */
package com.dalveren.addon.location.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.location.proto.GetCachedLocationResponse
import com.dalveren.addon.location.proto.GetLocationRequest
import com.dalveren.addon.location.proto.LocationResult2
import com.dalveren.addon.permissions.PermissionsProvider
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = "GALocation")
class RNLocationModule(
  context: ReactApplicationContext,
  private val provider: LocationRequester,
  private val permissionAddon: PermissionsProvider
) : ReactBaseActivityResultModule<LocationHelper>(context) {

  @ReactMethod
  fun getCachedLocation(
    args: String?,
    promise: Promise
  ) {
    val promiseResolver: PromiseResolver<ApiResult<GetCachedLocationResponse>> =
      PromiseResolver(promise)

    // The value comes from the helper's provider, which initHelper sets to this module's provider.
    // A null value still resolves, as a success with no data.
    getHelper()?.also { helper ->
      helper.provider.callback?.also {
        promiseResolver.resolve(ApiResult.successWithData(it))
      } ?: promiseResolver.resolve(ApiResult.success())
    }
  }

  @ReactMethod
  fun getLocation(reactTag: Int, args: String?, promise: Promise) {
    // The request is posted to the UI thread, carrying the promise, args, module and tag in a
    // DeferredCall.
    UiThreadUtil.runOnUiThread(DeferredCall(promise, args, this, reactTag))
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    getHelper()?.also {
      // The host's context goes along with the result; the Intent data is not passed on.
      it.provider.onActivityResult(it.reactHost.context, requestCode, resultCode)
    }
  }

  override fun onNewIntent(intent: Intent?) {
  }

  override fun initHelper(activity: ReactHostActivity?): LocationHelper? {
    if (activity == null) {
      return null
    }

    val p = provider
    // A new permission handler is made from each host activity's context, while the location
    // provider stays shared.
    val permissionProvider = permissionAddon.providerFactory.init(activity.context)

    return LocationHelper(p, permissionProvider, activity)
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
      module: RNLocationModule,
      reactTag: Int
    ) {
      val promiseResolver: PromiseResolver2<LocationResult2> = PromiseResolver2(promise)
      val apiCallArgs: GetLocationRequest? =
        JsonModel.fromJson(args, GetLocationRequest::class.java)
      // Unparseable args, or a tag belonging to another host, end the call here with error -1, as
      // a request the provider cannot serve does.
      if (apiCallArgs == null || !module.isMatchingReactTag(reactTag)) {
        LocationResponder(promiseResolver).onError(-1)
        return
      }

      module.getHelper()?.also {
        // The hint is true only when the field is exactly true, so a missing field gives null ==
        // true, which is false. The fourth argument is false here, while the web LocationBridge
        // passes true.
        it.provider.requestLocation(
          it.reactHost.context,
          it.permissionProvider,
          apiCallArgs.noLocationServiceHint == true,
          false,
          LocationResponder(promiseResolver)
        )
      }
    }
  }
}

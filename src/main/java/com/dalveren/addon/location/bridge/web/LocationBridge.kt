/*
 * Gives web pages a fresh location fix under the module name getLocation. It reads
 * GetLocationRequest from the page and replies with LocationResult2 through a
 * LocationCallbackBridge around the web promise. The provider and permission handler given at
 * construction serve every call. Activity and permission results are passed to them, so a request
 * waiting on a settings screen or popup can go on.
 */
package com.dalveren.addon.location.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.addon.location.LocationRequester
import com.dalveren.addon.location.proto.GetLocationRequest
import com.dalveren.addon.location.proto.LocationResult2
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LocationBridge(
  context: Context?,
  val provider: LocationRequester,
  val permissionProvider: PermissionHandler
) : BridgeModule<GetLocationRequest, LocationResult2>(
  context,
  GetLocationRequest::class.java,
  LocationResult2::class.java
) {
  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(activity, requestCode, resultCode, data)
    // The provider gets the result only after the base class has handled it, and the data Intent
    // is not passed on.
    provider.onActivityResult(activity, requestCode, resultCode)
  }

  /**
   * The system's answer to the permission popup goes to the handler that showed it, so the pending
   * request continues (a fix) or ends (location disabled).
   */
  override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    permissionProvider.onRequestPermissionsResult(activity, requestCode, grantResults)
  }

  override fun onBridgeCalled(apiCallArgs: GetLocationRequest?) {
    // The context must be an Activity. Null args still lead to a request, with the hint false
    // because null == true fails; the React path answers error -1 instead. The fourth argument is
    // true here and false there.
    provider.requestLocation(
      context as Activity,
      permissionProvider,
      apiCallArgs?.noLocationServiceHint == true,
      true,
      LocationCallbackBridge(webPromise)
    )
  }

  override fun getModuleName(): String {
    return "getLocation"
  }
}

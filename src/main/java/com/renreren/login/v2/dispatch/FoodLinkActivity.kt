/*
 * Acts as a relay screen between a calling app and an agreement page. setupViews reads a redirect
 * payload, the caller's package and its callback activity from the launching intent, and opens a
 * React Native route through ScreenNavigator with the payload as link_data. When a result comes
 * back, onActivityResult reads a status code from the returned popData JSON and sends it to the
 * caller's callback activity as an explicit intent, then finishes. targetPackage and
 * callbackActivity are set in setupViews and read in onActivityResult, so setupViews must run
 * first.
 */
package com.renreren.login.v2.dispatch

import android.content.ComponentName
import android.content.Intent
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.app.react.protocol.PopData
import com.dalveren.sdk.util.GsonHolder
import com.ixbevo.merge_common.services.ScreenNavigator
import org.json.JSONObject

internal class FoodLinkActivity : BaseSupportActivity() {

    var targetPackage = ""
    var callbackActivity = ""
    override fun setupViews() {
        setActionBarVisible(false)
        val redirectUrl = intent.getStringExtra("renreren_redirect_data")
        targetPackage = intent.getStringExtra("air_third_app_package_name") ?: ""
        callbackActivity = intent.getStringExtra("renreren_callback_activity") ?: ""

        ServiceRouter.getService(ScreenNavigator::class.java)!!.launchWithParams(
            this,
            "/rn/@shopee-rn/shopeepay/ACCOUNT_LINKING_FOODY_NON_MERGED_FLOW_AGREEMENT",
            JsonObject().apply { addProperty("link_data", redirectUrl) },
            false
        )
    }

    override fun getLayoutResId(): Int = R.layout.p_activity_food_link

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The status starts as the cancel code, so a missing, empty or unparseable popData reports
        // cancel to the caller.
        var status = RenrerenResultCode.RENREREN_ACTION_CANCEL.value
        val popString = data?.extras?.getString("popData")
        if (!popString.isNullOrEmpty()) {
            try {
                val pop = GsonHolder.gson
                    .fromJson(popString, PopData::class.java)
                val dataStr = pop.data
                // PopData.data is itself a JSON string; statusCode must be an int in it, or the
                // exception leaves status at cancel.
                val json = JSONObject(dataStr)
                status = json.getInt("statusCode")
            } catch (e: Exception) {
            }
        }

        // A reply is sent only when a caller package was supplied and it is not this app's own
        // package.
        if (targetPackage.isNotEmpty() && targetPackage != packageName) try {
            val rIntent = Intent().apply {
                component = ComponentName(targetPackage, callbackActivity)
                putExtra("renreren_sdk_link_status", status)
                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing callback activity
                // instance through onNewIntent instead of stacking a new copy.
                addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }
            startActivity(rIntent)
        } catch (ignored: Exception) {
        }
        // Runs whether or not the reply was sent or failed, so this screen always closes once a
        // result arrives.
        finish()
    }
}

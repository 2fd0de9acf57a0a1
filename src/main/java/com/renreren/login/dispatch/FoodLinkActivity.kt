/*
 * Bridges an account-linking request from another app into a React Native agreement screen and
 * reports the outcome back to that app. setupViews stores the caller's package and callback
 * activity names in fields, then opens the screen with the raw link data. When a result comes
 * back, onActivityResult reads those fields, pulls a status code out of the returned popData, and
 * starts the caller's activity with that status. It finishes in every case except when a launched
 * screen never returns a result.
 */
package com.renreren.login.dispatch

import android.content.ComponentName
import android.content.Intent
import android.util.Log
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.app.react.protocol.PopData
import com.dalveren.sdk.util.GsonHolder
import com.ixbevo.merge_common.services.ScreenNavigator
import org.json.JSONObject

class FoodLinkActivity : BaseSupportActivity() {
    /**
     * Filled in setupViews and read in onActivityResult, so setupViews must run first; a missing
     * extra becomes "".
     */
    var thirdAppPackageName = ""
    var callbackActivityName = ""

    override fun getLayoutResId(): Int {
        return R.layout.p_activity_food_link
    }

    override fun setupViews() {
        setActionBarVisible(false)
        intent.let {
            val linkDataStr = it.getStringExtra("renreren_redirect_data")
            thirdAppPackageName = it.getStringExtra("air_third_app_package_name") ?: ""
            callbackActivityName = it.getStringExtra("renreren_callback_activity") ?: ""
            val linkData = JsonObject().apply {
                // A missing redirect extra makes linkDataStr null, and Gson stores it as JSON null
                // instead of failing.
                addProperty("link_data", linkDataStr)
            }
            ServiceRouter.getService(ScreenNavigator::class.java)!!.launchWithParams(this,
                    "/rn/@shopee-rn/shopeepay/ACCOUNT_LINKING_FOODY_NON_MERGED_FLOW_AGREEMENT", linkData, false
            )
        }
    }

    // onActivityResult · 用来处理 pop 回来的结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Stays at the cancel value unless popData parses all the way through to an integer
        // statusCode.
        var status = RenrerenLinkResult.RENREREN_ACTION_CANCEL.value
        // 只取出 statusCode 透传给三方 app
        data?.extras?.getString("popData")?.let {
            if (it.isNotEmpty()) {
                try {
                    val popData = GsonHolder.gson.fromJson(it, PopData::class.java)
                    // Assigned only after getInt succeeds, so a partial parse leaves the cancel
                    // value in place.
                    status = JSONObject(popData.data).getInt("statusCode")
                } catch (e: Exception) {
                }
            }
        }

        try {
            // 回调目标只能是三方 app，不能指向本应用自身的组件
            if (thirdAppPackageName.isEmpty() || thirdAppPackageName == packageName) {
                finish()
                return
            }
            val intent = Intent()
            intent.component = ComponentName(thirdAppPackageName, callbackActivityName)
            intent.putExtra("renreren_sdk_link_status", status)
            // The three flags let the caller reuse an existing instance of its callback activity,
            // and let it start as a new task from this app.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // A missing or unexported callback component ends up here, and the activity still
            // finishes below.
            Log.w("FoodLinkActivity", "Unable to deliver link status to callback activity", e)
        }
        finish()
    }
}

/*
 * Handles DDL data delivered as JSON. It decodes a Base64 ddl field and reads navigate_url from
 * its query string. When the route is non-empty and the user is logged out, it saves the route for
 * after login and reports flow events and a duration metric. It may then open the login screen
 * from HomeActivity.
 */
package com.dalveren.app.application

import android.content.Intent
import android.util.Base64
import androidx.core.app.ActivityCompat
import app.text.SpanTextFormatter
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.apm.anr.AnrConfig
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.handler.IntentRedirectHandler
import com.dalveren.app.util.AppConstants
import com.dalveren.app.util.UrlHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.shopeetracker.mmp.DDLInterface
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import org.json.JSONObject
import java.io.Serializable

class DdlHandler : DDLInterface {
    override fun getUrl(): String {
        return AppConstants.DDL_URL
    }

    override fun handleData(jsonObject: JSONObject?) {
        Logger2.log("DDLInterface", "handleData data=$jsonObject")
        jsonObject?.let {
            var ddl = if(it.has("ddl")) it.optString("ddl") else null
            ddl?.let {
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it.
                var ddlString = String(Base64.decode(ddl, Base64.DEFAULT))
                // Only the segment between the first and second '?' is parsed as the query; for
                // example "home?navigate_url=x" gives route x, while text with no '?' gives one
                // element and no route.
                var pairArr = ddlString.split("?")
                var params = mutableMapOf<String, String?>()
                var actualDDLRoute: String? = null
                if(pairArr.size>=2){
                    UrlHelper.parseQuery(pairArr[1], params)
                    actualDDLRoute = if(params.containsKey("navigate_url"))params["navigate_url"] else null
                }
                // An empty or missing route, or a logged-in user, ends handling with nothing saved
                // or reported.
                if(!actualDDLRoute.isNullOrEmpty() && !RegionDiffApiHolder.api.isLoggedIn()){
                    Logger2.log("DDLInterface", "handleData actualDDLRoute=" + actualDDLRoute)
                    IntentRedirectHandler.saveBeforeLoginUrl(actualDDLRoute, true)
                    FlowReporter.reportFlowEventWithLabels("ddl", "app_first_launch", null, LabelMap().apply {
                        put("name", TrackerHelper.getRouteName(actualDDLRoute))
                    })
                    AnrConfig.isReported = true

                    FlowReporter.lastFlowTime.let {
                        // Elapsed milliseconds since FlowReporter.lastFlowTime; a flow stamped
                        // 1500 ms earlier reports 1500.
                        val time = System.currentTimeMillis() - it
                        val params = SpanTextFormatter.buildParams("flow", "ddl","related_flow","parse_finish").apply {
                            put("type", null)
                        }
                        CyberEyeManager.reportMetric(MetricFactory.eventDuration("n_base_flow_duration", time, params))
                    }

                    // Login opens only when shouldPromptLogin and AppFlags.enabled are both true;
                    // otherwise only the saving and reporting above take effect.
                    if(RegionDiffApiHolder.api.shouldPromptLogin()){
                        if(!AppFlags.enabled){
                            Logger2.log("DDLInterface", "canHandleDDL false, not able to handle DDL anymore.")
                        } else {
                            // A null top activity or any non-HomeActivity makes handleData return
                            // here, after the route was already saved and reported.
                            ActivityStackManager2.getTopActivity().let { activity ->
                                if(activity !is HomeActivity){
                                    Logger2.log("DDLInterface", "topActivity not HomeActivity: $activity. not handle DDL")
                                    return
                                }
                                // The redirect path is stored before the login activity starts.
                                GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(actualDDLRoute,null, null, null)
                                val intent = Intent(activity, RegionDiffApiHolder.api.getLoginApi().getLoginActivityClass())
                                intent.putExtra("initReloginMethod", null as Serializable?)
                                // With a negative request code, startActivityForResult delivers no
                                // result back to the activity.
                                ActivityCompat.startActivityForResult(activity, intent, -1, null)
                                LoginSessionHolder.sessionToken = ""
                                FlowReporter.reportFlowEventWithLabels("ddl", "ddl_open", null, LabelMap().apply {
                                    put("name", TrackerHelper.getRouteName(actualDDLRoute))
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}

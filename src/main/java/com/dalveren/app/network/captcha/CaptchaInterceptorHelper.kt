/*
 * Shows captcha-related UI for a blocked response and reports the outcome through a callback.
 * handleResponse stores the callback, parses the body into VerifyTrafficResponse, waits briefly
 * for a resumed activity and picks a branch from actionType and challengeType: open the verify
 * page, push the login page, or show an error page. The login and error branches invoke the
 * callback themselves after 2 seconds with Close or Retry; the verify-page branch leaves the
 * stored callback field to be invoked later. A missing activity, an unmatched action or an
 * exception resolves with Close.
 */
package com.dalveren.app.network.captcha

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.auth2.captcha.CaptchaUrlBuilder
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.options.PushOption
import com.dalveren.sdk.util.BGThreadUtil
import com.dalveren.sdk.util.GsonHolder
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CaptchaInterceptorHelper : CaptchaListener {

    /**
     * Overwritten on every handleResponse from the parsed isCustomized flag; false when parsing
     * fails.
     */
    @JvmField
    var captchaRequired = false
    /**
     * Replaced on every handleResponse, so only the latest caller's callback is kept.
     */
    @JvmField
    @Volatile
    var callback: (CaptchaAction) -> Unit = {}

    init {
        CaptchaEventImpl(this).register()
    }

    fun handleResponse(response: Response, callback: (CaptchaAction) -> Unit) {
        this.callback = callback

        try {
            val gson = GsonHolder.gson
            val modifiedResponse = response.newBuilder().build()

            // string() reads the body to the end and closes it.
            val responseBody = modifiedResponse.body?.string()
            // Malformed JSON gives null, so every field below is null and the call ends in Close.
            val trafficResponse = try {
                gson.fromJson(responseBody, VerifyTrafficResponse::class.java)
            } catch (ignored: Exception) {
                null
            }

            val actionType = trafficResponse?.actionType
            val challengeType = trafficResponse?.challengeType
            captchaRequired = trafficResponse?.isCustomized == true

            // May block the calling thread for up to about 600 ms.
            val topActivity = getTopActivity()
            if (topActivity == null) {
                callback.invoke(CaptchaAction.Close)
                return
            }

            when {
                // This branch does not call the callback itself; the result must arrive via
                // callback.
                actionType == 3 && challengeType == 1 -> {
                    // A missing scene is passed as an empty string.
                    val verifyPageScene = trafficResponse?.captcha?.scene ?: ""
                    val trackingId = trafficResponse?.captchaExtraInfo?.trackingId
                    CaptchaUrlBuilder.openVerifyPage(topActivity, verifyPageScene, trackingId)
                }

                actionType == 3 && challengeType == 2 -> {
                    ShopeeApplication.getInstance().userComponent.navigator
                        .push(
                            topActivity,
                            NavigationPath.ofPath("/n/LOGIN"),
                            null,
                            PushOption(0, 1, -1, JsonObject(), false)
                        )
                    // Closes after 2000 ms, so the waiting request is cancelled rather than
                    // resent.
                    BGThreadUtil.runInBackgroundDelayed(
                        Runnable { callback.invoke(CaptchaAction.Close) },
                        2000L
                    )
                }

                actionType == 2 -> {
                    CaptchaUrlBuilder.showErrorPage(topActivity, trafficResponse)
                    // The top activity is finished only when another activity remains on the
                    // stack.
                    if (ActivityStackManager2.activityStack.size > 1) {
                        topActivity.finish()
                    }
                    // Retry after 2000 ms makes the interceptor resend the original request.
                    BGThreadUtil.runInBackgroundDelayed(
                        Runnable { callback.invoke(CaptchaAction.Retry()) },
                        2000L
                    )
                }

                else -> callback.invoke(CaptchaAction.Close)
            }

        } catch (ignored: Exception) {
            callback.invoke(CaptchaAction.Close)
        }
    }

    companion object {
        // Polls briefly for a foreground activity before giving up
        internal fun getTopActivity(): Activity? {
            var topActivity = ShopeeApplication.getInstance().sessionHolder?.activityTracker?.resumedActivity
            // One initial read plus up to three retries, each after a 200 ms sleep; null is
            // returned if none finds a resumed activity.
            for (i in 0 until 3) {
                if (topActivity == null) {
                    TimeUnit.MILLISECONDS.sleep(200L)
                    topActivity = ShopeeApplication.getInstance().sessionHolder?.activityTracker?.resumedActivity
                } else {
                    return topActivity
                }
            }
            return topActivity
        }
    }
}

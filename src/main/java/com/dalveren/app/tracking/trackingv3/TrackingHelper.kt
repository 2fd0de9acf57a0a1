/*
 * Static helpers for v3 tracking events. They build Info objects from InfoBuilder settings, wrap
 * them in TrackingEvent and log them through UserActionV3. They also resolve the page name or
 * track context for an activity or view.
 */
package com.dalveren.app.tracking.trackingv3

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import com.google.gson.JsonObject
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.base.BaseActivity2

object TrackingHelper {

    @JvmStatic
    fun logTrackingEvent(builder : Info.InfoBuilder, tCode : String) {
        // Copies the caller's builder into a fresh one, turning a null page type, section or
        // target type into an empty string; tCode and data go to build.
        val infoBuilder = Info.InfoBuilder.builder()
            .withPageType(builder.pageType ?: "")
            .withPageSection(builder.pageSection ?: "")
            .withTargetType(builder.targetType ?: "")
            .withData(builder.data).build(tCode,builder.data)

        UserActionV3.create(TrackingEvent(infoBuilder))
            .log()
    }

    @JvmStatic
    fun getActivityTrackContext(activity: Activity?): PageTracker? {
        // Returns null for any activity that is not a BaseActivity2.
        if (activity is BaseActivity2) {
            return activity.pageTracker
        }
        return null
    }

    @JvmStatic
    fun getPageName(activity: Activity): String {
        // The pageUrl with its query string cut off wins, e.g. "rn/PRODUCT?id=1" gives
        // "rn/PRODUCT". Otherwise a non-empty pageName that differs from the class name is used,
        // and failing both, the class simple name.
        var pageName = activity.javaClass.simpleName
        if (activity is BaseActivity2) {
            val baseActivity: BaseActivity2 = activity
            val urlPageName: String? = baseActivity.pageUrl
            val viewNames: String? = baseActivity.pageName
            if (!TextUtils.isEmpty(urlPageName)) {
                pageName = urlPageName!!.split('?')[0]
            } else if (!TextUtils.isEmpty(viewNames) && viewNames != pageName) {
                pageName = viewNames!!
            }
        }
        return pageName
    }

    @JvmStatic
    fun findTrackContext(view: View): TrackContext? {
        // The nearest provider wins, starting with the view itself and walking up while each
        // parent is a View.
        var currentView: View? = view
        while (currentView != null) {
            if (currentView is TrackContextProvider) {
                return currentView.trackContext
            }
            val v: ViewParent? = currentView.parent
            currentView = if (v is View) {
                v
            } else {
                null
            }
        }
        // Once the top of the hierarchy is reached, falls back to the original view's context,
        // returning null if that is not a provider either.
        val context: Context? = view.context
        return if (context is TrackContextProvider) {
            context.trackContext
        } else null
    }

    @JvmStatic
    fun trackClick(loc1: String, loc2: String, data: JsonObject?) {
        // The page type is fixed; loc1 is the section, loc2 the target type, and data may be null.
        val info: Info =
            Info.Companion.click(
                Info.InfoBuilder.builder().withPageType("shopee_pay_virtual_page")
                    .withPageSection(loc1)
                    .withTargetType(loc2),
                data
            )
        UserActionV3.create(TrackingEvent(info)).log()
    }

    @JvmStatic
    fun trackImpression(loc1: String, data: List<JsonObject>) {
        // Uses the same fixed page type with loc1 as section but no target type, passing the whole
        // list of data objects.
        val info: Info =
            Info.Companion.impression(
                Info.InfoBuilder.builder().withPageType("shopee_pay_virtual_page")
                    .withPageSection(loc1),
                data
            )
        UserActionV3.create(TrackingEvent(info)).log()
    }
}

/*
 * Reports a ConstraintLayout failure passed to a() to the non-fatal tracker, at most once per
 * handler instance. The report carries a text path that runs from the failing layout up through
 * its parents. If building or sending that path throws, only the bare exception is reported.
 */
package com.dalveren.app.util

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication

/**
 * Reports errors raised by ConstraintLayout as non-fatal issues, together with the view hierarchy.
 */
class ConstraintLayoutErrorHandler : androidx.constraintlayout.widget.c {

    @JvmField
    var reported = false

    override fun a(mainView: ConstraintLayout, e: RuntimeException) {
        // Reports only once
        if (reported) return
        // The flag is set before reporting, so a report that throws still counts as the one
        // report.
        reported = true

        try {
            LuBanMgr.getNonFatalTracker().reportWithExtras(e, describeViewHierarchy(mainView))
        } catch (ex: Throwable) {
            LuBanMgr.getNonFatalTracker().report(e)
        }
    }

    companion object {
        @JvmStatic
        fun describeViewHierarchy(view: View?): String {
            // Each step up the parent chain adds one "[Class-id]<" entry. The id is the resource
            // name, or the raw int when the lookup throws. The walk stops at the first parent that
            // is not a View.
            val linkBuilder = StringBuilder("View link: ")

            var v: View? = view
            while (v != null) {
                val identifier: Any = try {
                    ShopeeApplication.getInstance()
                        .resources
                        .getResourceName(v.id)
                } catch (_: Throwable) {
                    v.id
                }

                linkBuilder.append("[${v::class.java.simpleName}-${identifier}]<")

                v = v.parent as? View
            }

            return linkBuilder.toString()
        }
    }
}

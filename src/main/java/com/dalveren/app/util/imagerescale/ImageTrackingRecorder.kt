/*
 * Records, per image URL, the name of the page showing it, and removeSourceId takes the name out
 * for reporting. The name is chosen in order: a non-home BaseActivity2's tracking page id, a React
 * root view's module name, a tracked ancestor's page id in the native home context, then the
 * activity class name. Entries live in a concurrent map keyed by URL, so a later record for the
 * same URL replaces the earlier one.
 */
package com.dalveren.app.util.imagerescale

import android.view.View
import android.view.ViewParent
import com.bumptech.glide.k
import com.facebook.react.ReactRootView
import com.dalveren.app.ext.ContextExt
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.base.BaseActivity2
import java.util.concurrent.ConcurrentHashMap

object ImageTrackingRecorder : k {
    val pageNames = ConcurrentHashMap<String, String>()

    /**
     * The page name recorded for the URL (its image source id), taken out so it is reported once.
     */
    fun removeSourceId(url: String): String? = pageNames.remove(url)

    /**
     * Walks the parent chain above child, leaving out child itself, and returns the first parent
     * that is an instance of parentClass. It returns null at the top of the chain or on any
     * exception.
     */
    fun findAncestorOfType(child: ViewParent, parentClass: Class<*>): Any? {
        return try {
            val parent = child.parent ?: return null
            if (parentClass.isAssignableFrom(parent.javaClass)) {
                parent
            } else {
                findAncestorOfType(parent, parentClass)
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun recordPageName(url: String, contextId: String, view: View) {
        try {
            var activity = ContextExt.findActivity(view.context)

            // A non-home BaseActivity2 host wins outright, whatever the context id.
            if (activity != null && activity !is HomeActivity && activity is BaseActivity2) {
                pageNames[url] = activity.pageTracking.pageTrackingInfo.pageId
                return
            }

            // In React contexts this branch is final. If no ReactRootView or module name is found,
            // nothing is recorded and the class-name fallback is skipped.
            if (contextId == "react_context") {
                // the direct parent counts as well as its ancestors
                val reactAncestor = try {
                    view.parent?.let {
                        if (ReactRootView::class.java.isAssignableFrom(it.javaClass)) it
                        else findAncestorOfType(it, ReactRootView::class.java)
                    }
                } catch (e: Throwable) {
                    null
                }
                val reactRootView = reactAncestor as ReactRootView?

                val moduleName = reactRootView?.jsModuleName
                if (moduleName != null) {
                    pageNames[url] = "shopee/$moduleName"
                }

                return
            }

            if (contextId == "com.dalveren.app.application.ShopeeApplication.native_home") {
                val trackingAncestor = try {
                    view.parent?.let {
                        if (BaseActivity2::class.java.isAssignableFrom(it.javaClass)) it
                        else findAncestorOfType(it, BaseActivity2::class.java)
                    }
                } catch (e: Throwable) {
                    null
                }
                // Falls back to the host activity when no BaseActivity2 ancestor is found. The
                // safe cast gives null if neither one is a BaseActivity2.
                val baseActivity2 = (trackingAncestor ?: activity) as? BaseActivity2
                val pageInfo = baseActivity2?.pageTracking?.pageTrackingInfo?.pageId
                if (pageInfo != null) {
                    pageNames[url] = pageInfo
                    return
                }
            }

            // Last resort, also reached when the native home branch finds no page id: the
            // activity's simple class name. Nothing is recorded for HomeActivity or when no
            // activity is found.
            if (activity !is HomeActivity && activity != null) {
                pageNames[url] = activity.javaClass.simpleName
            }
        } catch (e: Throwable) {
            // Any error leaves the map untouched for this URL.
            return
        }
    }
}

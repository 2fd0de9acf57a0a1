/*
 * Builds an intent for AppDirStatActivity from a "path" parameter. The path is taken relative to
 * the parent of the app's filesDir and turned into a stack of absolute directory paths, which is
 * passed as a SearchResultItem extra. If the activity, the directories or the target are missing,
 * or parsing fails, the plain intent is returned without that extra. The path matcher's matches
 * returns false for every route.
 */
package com.dalveren.app.apprl.routes

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dalveren.app.apprl.helpers.RouteCondition
import com.dalveren.appdirstat.AppDirStatActivity
import com.dalveren.appdirstat.data.SearchResultItem
import com.dalveren.navigator.NavigatorJson
import com.dalveren.navigator.routing.NavigationRoute
import com.dalveren.navigator.routing.RouteHandler
import com.dalveren.navigator.routing.path.PathMatcher
import java.io.File
import java.util.ArrayDeque

class AppDirStatRoute : RouteHandler() {
    override fun getPathMatcher(): PathMatcher =
        AppDirStatPath()

    override fun createIntent(activity: Activity?, routePath: NavigationRoute?, params: JsonObject?, isTransparent: Boolean): Intent {
        val intent = Intent(activity, AppDirStatActivity::class.java)
        try {
            val message = NavigatorJson.gson.fromJson(params, AppDirStatParam::class.java)
            val path = message?.path

            if (path != null) {
                // Drops one leading slash so that split does not start with an empty segment.
                val paths = path.removePrefix("/")
                if (activity == null) return intent
                val filesDir = activity.filesDir ?: return intent
                // The parent of filesDir is the base that every segment is appended to.
                var absPath = filesDir.parent ?: return intent
                // Stack of directories from the app data dir down to the requested path
                val stack = ArrayDeque<String>()
                // add appends the base at the tail, while push below inserts at the head, so the
                // base ends up at the bottom and the deepest path at the top.
                stack.add(absPath)

                // Example: base /data/x and path "/files/a" give a stack, from top to bottom, of
                // /data/x/files/a, /data/x/files, /data/x.
                paths.split("/").forEach {
                    absPath += "/$it"
                    stack.push(absPath)
                }

                val file = File(absPath)
                // Only the full path is checked; the intermediate entries are not.
                if (!file.exists()) {
                    Toast.makeText(activity, "The path parameter is not valid", Toast.LENGTH_SHORT).show()
                    return intent
                }

                // For a file, its own path is removed so that the top of the stack is the
                // directory that contains it.
                if (file.isFile) stack.pop()

                // peek returns the top of the stack, which is the deepest directory.
                intent.putExtra("search-result-key", SearchResultItem(stack, stack.peek() ?: "", true))
            }

        } catch (e: Exception) {
            // The error is logged, and the intent is still returned, without the search result
            // extra.
            AppLogger.d(e)
        }

        return intent
    }

    override fun getActivityClass(): Class<out Activity>? {
        return null
    }

    class AppDirStatPath : RouteCondition(){
        override fun matches(route: NavigationRoute?): Boolean {
               return false
        }
    }

    data class AppDirStatParam(@SerializedName("path") val path: String?)
}

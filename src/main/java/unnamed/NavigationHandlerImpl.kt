package unnamed

import android.app.Activity
import android.content.Intent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationHandler
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationPath
import com.google.gson.JsonObject

/**
 * Carries out the live chat's navigations: a path that names an activity class starts that
 * activity, with the path's extra text under "extra"; any other path is opened by the app's
 * navigator, with the extra JSON as its params. Nothing happens without an activity or a path.
 */
class NavigationHandlerImpl : NavigationHandler {

    override fun navigate(activity: Activity?, navigationPath: NavigationPath?, extra: JsonObject?) {
        if (activity == null || navigationPath == null) return
        val activityClass = navigationPath.activityClass
        if (activityClass != null) {
            activity.startActivity(Intent(activity, activityClass).putExtra("extra", navigationPath.extra))
            return
        }
        val path = navigationPath.path ?: return
        ShopeeApplication.getInstance().userComponent.navigator.navigate(
            activity,
            extra ?: JsonObject(),
            com.dalveren.navigator.NavigationPath.ofPath(path)
        )
    }
}

/*
 * Function object that navigates to the main-page route through the application's navigator and
 * then finishes the activity. It is the fallback OK action for the 300072 group.
 */
package com.dalveren.app.csb.handler

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.navigator.NavigationPath

class NavigateHomeAndFinishAction(@JvmField val activity: Activity) : () -> Unit {
   override fun invoke() {
      ShopeeApplication.getInstance().userComponent.getNavigator().navigate(activity, NavigationPath.ofPath("n/MAIN_PAGE?tabapprl=HOME_PAGE"))
      activity.finish()
   }
}

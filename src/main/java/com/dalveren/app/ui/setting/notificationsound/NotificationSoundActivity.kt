/*
 * Hosts the notification-sound setting page. injectComponent builds a SettingComponent for this
 * activity and injects it. onPageCreated then installs a NotificationSoundView as the page view.
 * get() exposes the component, so the view can inject itself by casting its context. This relies
 * on injectComponent running before onPageCreated, because mComponent is lateinit.
 */
package com.dalveren.app.ui.setting.notificationsound

import android.os.Bundle
import com.beeasy.toppay.R
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.SettingComponentImpl
import com.dalveren.app.util.HasComponent

open class NotificationSoundActivity : BaseActivity(), HasComponent<SettingComponent> {
    lateinit var mComponent: SettingComponent
    final override fun onActionBarConfigured(config: ActionBar.ActionBarConfig) {
        with(config){
            setType(1)
            title = R.string.sp_label_select_notification_sounds
            homeIcon = R.drawable.spp_actionbar_back_button
            style = 0
        }
    }

    final override fun injectComponent(userComponent: AppUserComponent) {
        val settingComponent = SettingComponentImpl(ActivityModule(this), userComponent)
        mComponent = settingComponent
        settingComponent.injectNotificationSound(this)
    }

    final override fun onPageCreated(savedInstanceState: Bundle?) {
        NotificationSoundView(this).also {
            setPageView(it)
        }
    }

    fun isPageTrackingEnabled(): Boolean {
        return true
    }

    final override fun getPageName(): String {
        return "push_notification_sound"
    }

    /**
     * Throws UninitializedPropertyAccessException if called before injectComponent has assigned
     * mComponent.
     */
    final override fun get(): SettingComponent {
        return mComponent
    }


}

/*
 * Hosts the share-log screen: onPageCreated builds an AptLogContentView in code and installs it as
 * the page, and injectComponent builds a SettingComponent that getComponent hands out to views
 * created with this activity as their context.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.aptlog

import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.control.ActivityController
import com.dalveren.app.ui.actionbar.ActionBar.ActionBarConfig
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.SettingComponentImpl
import com.dalveren.app.util.HasComponent

open class AptLogActivity : BaseActivity(), HasComponent<Any> {

    override fun onPageCreated(bundle: Bundle?) {
        // Init the PageView
        val pageView = AptLogContentView(this)
        // Called by hand because the view is built in code rather than inflated, so this hook
        // would not otherwise run.
        pageView.onFinishInflate()
        setPageView(pageView)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityController.moveLastExitingDetail(this)
    }

    override fun onActionBarConfigured(actionBarConfig: ActionBarConfig) {
        actionBarConfig.setType(0)
        actionBarConfig.title = "SHARE LOG"
        actionBarConfig.style = 0
    }

    // ============================================================
    // Component injection
    // ============================================================
    private lateinit var mComponent: SettingComponent

    override fun injectComponent(component: AppUserComponent) {
        // Each activity instance builds its own component, and mComponent is lateinit, so
        // getComponent throws until this has run.
        this.mComponent = SettingComponentImpl(
                ActivityModule(this),
                component
        )
        this.mComponent.injectAptLog(this)
    }

    override fun getComponent(): Any {
        return this.mComponent
    }

}

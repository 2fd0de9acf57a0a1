/*
 * Hosts a PfbStatusView and starts a bundle reload chosen by the action field, "reload" or
 * "select". The field starts empty, so for any other value the view is shown but no reload runs.
 * injectComponent builds the SettingComponent that the view's constructor fetches through
 * getComponent, so it must exist before onPageCreated builds the view.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import android.os.Bundle
import com.beeasy.toppay.R
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar.ActionBarConfig
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.SettingComponentImpl
import com.dalveren.app.util.HasComponent

open class PfbStatusActivity : BaseActivity(), HasComponent<Any> {

    private lateinit var mView: PfbStatusView
    @JvmField
    var action: String = ""

    override fun onPageCreated(bundle: Bundle?) {
        this.mView = PfbStatusView(this)
        setPageView(this.mView)

        if (action == "reload") {
            this.mView.reloadBundle()
        } else if(action == "select") {
            // For "select", the session is reset, its token is cleared and its nickname is set to
            // a fixed base URL. The reload then waits 2000 ms on the view's message queue.
            this.mView.mLoginStore.reset()
            this.mView.mLoginStore.clearToken()
            mView.mLoginStore.updateNickname("https://mall.test.example/")
            this.mView.postDelayed({
                this@PfbStatusActivity.mView.reloadBundle()
            }, 2000)
        }
    }

    override fun onActionBarConfigured(actionBarConfig: ActionBarConfig) {
        actionBarConfig.setType(1)
        actionBarConfig.title = R.string.sp_pfb_status_title
        actionBarConfig.style = 0
    }

    // ============================================================
    // Component injection
    // ============================================================
    private lateinit var mComponent: SettingComponent

    /**
     * mComponent is lateinit, so getComponent throws until this has run.
     */
    override fun injectComponent(component: AppUserComponent) {
        this.mComponent = SettingComponentImpl(
                ActivityModule(this),
                component
        )
        this.mComponent.injectPfbStatus(this)
    }

    override fun getComponent(): Any {
        return this.mComponent
    }

}

/*
 * Shows a login rejection screen. Launcher puts a message and error data into the intent extras
 * and starts it. initData sets a help-link click from remote config, then fills the icon, texts
 * and redirect button each time the view model publishes error data. The static sppSession
 * switches two behaviours: when it is set, the navigation icon is hidden and this back override
 * starts nothing; when it is null, back opens login with clear-top. A complete redirect button in
 * the error data replaces the config-based click target on the same text view.
 */
package com.dalveren.app.ui.auth2.antireject

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.beeasy.toppay.R
import com.google.android.play.core.assetpacks.d1
import com.google.gson.JsonObject
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.cws.CwsClickHandler
import com.dalveren.app.databinding.ScrollDetailBinding
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.ui.component.topbar.TopBarView
import com.ixbevo.merge_common.services.ImageLoader2
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.ui.base.BaseActivity
import com.ixbevo.network.gateway.util.GsonUtils2

class AntiRejectActivity : BaseActivity<ViewBinding, AntiRejectViewModel>() {

    companion object {
        /** Launcher.start, where Java callers ask for it. */
        fun start(context: Context, msg: String, data: String) = Launcher.start(context, msg, data)

        @JvmField
        var sppSession: SppLoginErrorHandler.SppAuthDialogHelper? = null

        /**
         * The cast holds because createBinding here always returns a ScrollDetailBinding.
         */
        fun getBinding(activity: AntiRejectActivity): ScrollDetailBinding {
            return activity.binding as ScrollDetailBinding
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return ScrollDetailBinding.bind(inflater.inflate(R.layout.activity_anti_reject, null, false))
    }

    override fun getViewModelClass(): Class<AntiRejectViewModel> {
        return AntiRejectViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle) {
        // Passes a default object (type webform, a fixed help URL) alongside the config keys; the
        // branch below picks the click action from that config's type and value.
        val jsonElementConfig = ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
            .getJsonElementConfig("spp_app_config", "holmes_cs_config", JsonObject().apply {
                addProperty("type", "webform")
                addProperty("value", "https://help.example/portal/11")
            })
        // With a null config no click is set here. Any type other than webform or phone takes the
        // else branch, which ignores the configured value and uses the fixed help URL.
        jsonElementConfig?.let { config ->
            val csUrl = JsonHelper.getStringOrEmpty(config, "value")
            when (JsonHelper.getStringOrEmpty(config, "type")) {
                "webform" -> {
                    getBinding(this).titleText.setOnClickListener {
                        ServiceRouter.getService(ScreenNavigator::class.java)?.navigateTo(this, csUrl)
                    }
                }
                "phone" -> {
                    getBinding(this).titleText.setOnClickListener {
                        // Unlike the webform branch, phone hands the configured value to d1.f
                        // instead of navigating through ScreenNavigator.
                        d1.f(this, csUrl)
                    }
                }
                else -> {
                    getBinding(this).titleText.setOnClickListener {
                        ServiceRouter.getService(ScreenNavigator::class.java)
                            ?.navigateTo(this, "https://help.example/portal/11")
                    }
                }
            }
        }
        // Hide the top bar's navigation icon while a session is set
        if (sppSession != null) {
            topBar.navigationIcon?.visibility = View.GONE
        }

        // The subtitle click goes to CwsClickHandler with mode 1, independent of the config branch
        // above.
        getBinding(this).subtitleText.setOnClickListener(CwsClickHandler(this, 1))
        (viewModel as AntiRejectViewModel).errorData.observe(this) { msg ->
            try {
                // errorData carries a JSON string. Any exception while parsing or applying it
                // lands in the catch, but the steps done before it stay on screen. For example, if
                // ImageLoader2 is not registered, the !! throws before the title is set, and only
                // valueText falls back to the message.
                val fromJson = GsonUtils2.getGson().fromJson(msg, AntiRejectErrorData::class.java).errorInfo
                fromJson.imageUrl?.let { imageUrl ->
                    ServiceRouter.getService(ImageLoader2::class.java)!!
                        .displayImage(this, imageUrl, getBinding(this).iconImage)
                }
                // An empty or missing title keeps the footer text from the layout.
                if (!fromJson.title.isNullOrEmpty()) {
                    getBinding(this).footerText.text = fromJson.title
                }
                if (!fromJson.content.isNullOrEmpty()){
                    getBinding(this).valueText.text = fromJson.content
                }else{
                    getBinding(this).valueText.text = (viewModel as AntiRejectViewModel).message.value
                }
                fromJson.buttonRedirect?.let { btnRedirect->
                    if (btnRedirect.isComplete()){
                        getBinding(this).titleText.text = btnRedirect.redirectContent
                        val url=btnRedirect.redirectUrl.orEmpty()
                        getBinding(this).titleText.setOnClickListener {
                            ServiceRouter.getService(ScreenNavigator::class.java)?.navigateTo(this, url)
                        }
                    }
                }
            } catch (e: Exception) {
                getBinding(this).valueText.text = (viewModel as AntiRejectViewModel).message.value
            }
        }
    }

    override fun onBackPressed() {
        // Without a session, go back to login and clear the activities above it
        if (sppSession == null) {
            // Runs only without a session; with a session, this override starts nothing.
            LoginIntents.newLoginIntent(this)
                .apply {
                    flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startForResult(-1)
                }
        }
    }

    object Launcher {
        @JvmStatic
        fun start(context: Context, msg: String, data: String) {
            Intent(context, AntiRejectActivity::class.java).apply {
                putExtra("err_message", msg)
                putExtra("err_data", data)
                context.startActivity(this)
            }
        }
    }
}

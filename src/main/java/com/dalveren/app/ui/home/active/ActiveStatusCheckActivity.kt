/*
 * Shows a wallet activation status check and, once the check succeeds, hands off to login. The
 * view model's status LiveData drives the UI: requestActivateFlowAction posts "STATUS_CHECKING"
 * and then either "STATUS_FAIL" or starts login, and the observer swaps the image, texts and
 * try-again button to match. A check runs on every onResume and on each try-again tap, both on
 * Dispatchers.IO in the view model's scope. injectComponent must run before get(), which returns
 * the LoginComponent it builds, and back press opens a confirmation dialog instead of leaving.
 */
package com.dalveren.app.ui.home.active

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.active.model.ActiveStatusViewModel
import com.dalveren.app.ui.home.active.model.requestActivateFlowAction
import com.dalveren.app.util.Supplier
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.VisibilityListener
import com.ixbevo.merge_common.utils.showDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActiveStatusCheckActivity : BaseActivity(), Supplier<Any> {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Views are looked up lazily, so none may be touched before setContentView runs in
     * onPageCreated.
     */
    private val tryAgainButton: View by lazy {
        findViewById(R.id.bt_try_again)
    }
    private val statusImage: ImageView by lazy {
        findViewById(R.id.iv_check_status)
    }
    private val titleText: TextView by lazy {
        findViewById(R.id.tv_activation_title)
    }
    private val contentText: TextView by lazy {
        findViewById(R.id.tv_activation_content)
    }
    /**
     * Obtained through ViewModelProvider for this activity, so the same model and its
     * statusLiveData survive configuration changes.
     */
    private val activityModel: ActiveStatusViewModel by lazy {
        ViewModelProvider(this).get(ActiveStatusViewModel::class.java)
    }
    /**
     * Set only by injectComponent, so reading it earlier, including through get(), throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginComponent: LoginComponent

    override fun onPageCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_activation_status_checking)
        ServiceRouter.instance.getService(VisibilityListener::class.java)?.onShow()
        FlowReporter.flowType = LoginFlowType.ACTIVATION_STATUS_CHECKING

        // Values other than the two listed leave the screen as it is, and because the observer is
        // tied to this activity's lifecycle, a value posted while stopped is delivered on the next
        // start.
        activityModel.statusLiveData.observe(this, Observer {
            when (it) {
                "STATUS_CHECKING" -> {
                    statusImage.setImageResource(R.drawable.activation_status_check)
                    titleText.text =
                        o0.t(R.string.spp_app_check_wallet_activation_status_page_title_checking)
                    contentText.text =
                        o0.t(R.string.spp_app_check_wallet_activation_status_page_content_checking)
                    tryAgainButton.visibility = View.GONE
                }
                "STATUS_FAIL" -> {
                    statusImage.setImageResource(R.drawable.activation_status_failed)
                    titleText.text =
                        o0.t(R.string.spp_app_check_wallet_activation_status_page_title_check_failed)
                    contentText.text =
                        o0.t(R.string.spp_app_check_wallet_activation_status_page_content_check_failed)
                    tryAgainButton.visibility = View.VISIBLE
                }
            }
        })

        tryAgainButton.setOnClickListener {
            // The check runs in the view model's scope rather than the activity's, and each tap
            // starts a new check even while an earlier one is still running.
            activityModel.viewModelScope.launch(Dispatchers.IO) {
                requestActivateFlowAction(activityModel, this@ActiveStatusCheckActivity)
            }
        }
    }

    override fun injectComponent(appUserComponent: AppUserComponent) {
        loginComponent =
            LoginComponent(ActivityModule(this), appUserComponent)
        loginComponent.injectActiveStatusCheckActivity(this)
    }

    override fun onBackPressed() {
        // Replaces the default back behaviour, so nothing finishes here; what the confirm button
        // does is left to StatusCheckRetryListener, which receives this activity.
        showDialog(context = this,
            1,
            title = o0.t(R.string.spp_app_check_wallet_activation_status_page_popup_title_confirm_exit),
            content = o0.t(R.string.spp_app_check_wallet_activation_status_page_popup_content_confirm_exit),
            positiveButtonContent = o0.t(R.string.spp_app_check_wallet_activation_status_page_popup_button_log_out),
            positiveListener = StatusCheckRetryListener(this@ActiveStatusCheckActivity),
            negativeText = o0.t(R.string.spp_app_check_wallet_activation_status_page_popup_button_cancel),
            onNegativeClick = DismissDialogListener())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation, so returning to this
        // screen always refreshes the status.
        activityModel.viewModelScope.launch(Dispatchers.IO) {
            requestActivateFlowAction(activityModel, this@ActiveStatusCheckActivity)
        }
    }

    override fun get(): Any {
        return loginComponent
    }

}

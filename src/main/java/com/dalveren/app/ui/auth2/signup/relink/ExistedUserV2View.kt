/*
 * Binds one UserData to this screen and reports the result of an automatic login back into the UI
 * through the RelinkView callbacks. The constructor inflates the layout, injects dependencies from
 * the host context's component, and gives the presenter its flow and this view. It then fills in
 * the name, phone number and avatar. Tapping login disables the button and asks the presenter to
 * log in. The relink and error callbacks re-enable the button, while onUserDataLoaded opens a
 * dialog that leads either to help or back to the button. Create account moves to phone sign-up
 * and finishes the host activity.
 */
package com.dalveren.app.ui.auth2.signup.relink

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.signup.RelinkPresenter
import com.dalveren.app.ui.auth2.signup.SignupContract
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.Attachable
import com.dalveren.debouncelib.DebounceView
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.ImageUrlUtil2
import com.dalveren.app.util.Navigator

// Shows the account already bound to the phone number and offers to log in or create a new account
@SuppressLint("ViewConstructor")
class ExistedUserV2View(context: Context, val userData: UserData, flow: SignupContract) :
    LinearLayout(context), RelinkView {
    /**
     * Set by inject(). The constructor reads presenter, scope, hostActivity and appNavigator right
     * after injection, so injection must come first or these lateinit reads throw.
     */
    lateinit var presenter: RelinkPresenter
    lateinit var scope: Attachable
    lateinit var hostActivity: Activity
    override fun getActivity(): Activity = hostActivity
    lateinit var appNavigator: Navigator
    override fun getNavigator(): Navigator = appNavigator
    var loadingTimeoutRunnable: Runnable? = null
    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    var tvUsername: TextView
    var tvPhoneNumber: TextView
    var ivProfileAvatar: ImageView
    var btn_login: TextView
    var btn_create_account: TextView
    var biTrackerV3: PageTracker? = null
    init {
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // search its new children.
        View.inflate(context, R.layout.existed_user_v2_page_view, this)

        tvUsername = this.findViewById(R.id.tvUsername)
        tvPhoneNumber = this.findViewById(R.id.tvPhoneNumber)
        ivProfileAvatar = this.findViewById(R.id.ivProfileAvatar)
        btn_login = this.findViewById(R.id.btn_login)
        btn_create_account = this.findViewById(R.id.btn_create_account)

        (context as HasComponent<*>).get().let {
            (it as Injector).inject(this)
        }
        orientation = VERTICAL

        setBackgroundColor(o0.j(R.color.white))

        // The flow must be set and the presenter attached to scope before update(this) hands it
        // the view. The tracker comes from the injected activity and is nullable, so every
        // tracking call uses ?.
        presenter.flow = flow
        biTrackerV3 = TrackingHelper.getActivityTrackContext(activity)
        scope.attach(presenter)
        presenter.update(this)
        tvUsername.text = userData.getUserName()
        tvPhoneNumber.text = userData.getPhoneNumber()
        ImageUrlUtil2.AvatarLoader(context).apply {
            imageKey = userData.portrait
        }.loadInto(ivProfileAvatar)

        btn_login.setOnClickListener {
            // Disabling the button blocks repeated login requests; it is enabled again when
            // the attempt ends without a login.
            btn_login.isEnabled = false
            presenter.loginAuto(userData)
        }

        // Debounced so a quick double tap starts sign-up once. The host activity is finished after
        // navigating, so this page closes.
        DebounceView<View>(btn_create_account).setDebouncedClickListener {
            biTrackerV3?.trackClick("sign_up")
            navigator.goSignUpPhone("", 3)
            activity.finish()
        }
    }

    /**
     * Hides loading and shows the unbind-failed dialog. The login button stays disabled unless the
     * user picks cancel.
     */
    override fun onUserDataLoaded(userData: UserData) {
        hideLoading()
        // Keeps a reference to the view, because inside the anonymous callback object `this` means
        // the callback.
        val fragment = this
        biTrackerV3?.logEmptySectionImpression("need_additional_identification_popup")
        DialogHelper.showCustomDialog(
            activity,
            0,
            R.string.sp_str_unbind_failed_title,
            R.string.sp_str_unbind_failed_msg,
            R.string.sp_label_cancel,
            R.string.sp_str_unbind_failed_action_yes,
            false,
            RelinkDialogCallback(object : DialogHelper.EmptyDialogCallback() {
                override fun onPositive() {
                    biTrackerV3?.trackClick("yes_continue", "need_additional_identification_popup")
                    // If the URL from helpUrlLazy is null or empty, the in-app help center opens
                    // instead.
                    val relinkHelpUrl = ReclaimPhoneHelp.helpUrlLazy.value
                    if (!relinkHelpUrl.isNullOrEmpty()) {
                        NavigateHelper.navigate(
                            fragment.activity,
                            relinkHelpUrl
                        )
                    } else {
                        fragment.navigator.openHelpCenter()
                    }
                }

                override fun onNegative() {
                    biTrackerV3?.trackClick("cancel", "need_additional_identification_popup")
                    fragment.btn_login.isEnabled = true
                }
            }),
            null
        )
    }

    /**
     * Ends the login attempt without a dialog: loading is hidden and the button can be tapped
     * again.
     */
    override fun onRelinkRequired() {
        hideLoading()
        btn_login.isEnabled = true
    }

    /**
     * Hides loading so an indicator started by onLoginStart does not stay up after the view is
     * gone.
     */
    override fun onViewDestroyed() {
        hideLoading()
    }

    override fun onLoginStart() {
        showLoadingWithTimeout()
    }

    /**
     * This callback and the error callbacks below re-enable login before handing off to the shared
     * dialog, toast or error handlers.
     */
    override fun showMessage(message: String, tryAgain: Boolean) {
        btn_login.isEnabled = true
        showDeviceLimitDialog(message, tryAgain)
    }

    fun getPageType(): String {
        return ""
    }

    override fun showErrorToast(message: String) {
        btn_login.isEnabled = true
        LaunchHelper.showMessageToast(message)
    }

    override fun showConfirmDialog(message: String, shouldFinish: Boolean) {
        btn_login.isEnabled = true
        showLoginDialog(message, shouldFinish)
    }

    override fun onNetworkError(res: ResponseData) {
        btn_login.isEnabled = true
        handleSmsLoginError(res)
    }

    /**
     * A dismissal reported here finishes the whole host activity.
     */
    override fun onDialogDismissed() {
        activity.finish()
    }

    /**
     * The component returned by the host's HasComponent.get() must implement this, or the cast in
     * the constructor throws ClassCastException.
     */
    interface Injector {
        fun inject(view: ExistedUserV2View)
    }
}

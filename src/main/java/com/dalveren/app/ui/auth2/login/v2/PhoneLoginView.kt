/*
 * Builds and drives the phone-number login screen. The init block injects the session and
 * presenter. initView then links the presenter and observes login-check results on the activity's
 * shared LoginCommonViewModel. It also wires the login button, validator, text watcher and touch
 * listener, pre-fills the number, and fetches the user terms. The terms list and the field text
 * together decide whether the login button is enabled. The flags formatEnabled and inputTouched
 * are shared state that the text watcher and touch listener read and set.
 */
package com.dalveren.app.ui.auth2.login.v2

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.cws.view.ActionClickListener
import com.dalveren.app.cws.view.DelegatingClickListener
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.dre.TaggedClickListener
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ext.DispatchingClickListener
import com.dalveren.app.ext.TextInputExt
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.flow.v2.LoginMultiMethodFlow
import com.dalveren.app.ui.auth2.login.BaseLoginView
import com.dalveren.app.ui.auth2.login.BaseLoginPresenter
import com.dalveren.app.ui.auth2.validator.PhoneNumberValidator
import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper
import com.dalveren.app.util.ScreenHelper
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.simtelephonymanager.SimTelephonyManager
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.vm.LoginCommonViewModel
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout
import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView
import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper
import com.ixbevo.merge_common.ui.user_terms.bean.GetLatestUserTermsResponse
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal
import com.ixbevo.merge_common.utils.showNetworkErrorDialog
import com.ixbevo.network.gateway.api.GatewayCallback
import javax.inject.Inject

open class PhoneLoginView(context: Context) : BaseLoginView(context) {

    /**
     * Set by the component's onLoginFlow call in init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginStore: UserSession
    @Inject
    @get:JvmName("getLoginPresenter")
    lateinit var presenter: LoginPresenter

    /**
     * Gives the base class the typed LoginPresenter through its generic accessor.
     */
    override fun getPresenter(): BaseLoginPresenter<*> = presenter

    lateinit var btnLogin: TextView
    lateinit var sppPhoneNumberLayout: SppTextInputLayout
    lateinit var userTermContainer: LinearLayout
    lateinit var layoutContent: LinearLayout
    /**
     * updateLoginButtonState overwrites this from the terms, so a value set through
     * setPrivacyChecked lasts only until that method next runs.
     */
    @JvmField
    var privacyChecked: Boolean = false

    fun setPrivacyChecked(value: Boolean) {
        privacyChecked = value
    }

    /** Cleared by PhoneNumberTextWatcher while it formats the number, so its own edit is not formatted again. */
    @JvmField
    var formatEnabled = true

    /** Set on the first touch of the number field, which is tracked once. */
    @JvmField
    var inputTouched = false
    /**
     * Stays null until a terms fetch returns at least one group. While it is null, pressing login
     * opens the network error dialog.
     */
    var terms: List<UserTermGroupLocal>? = null
    private var termsLoaded: Boolean = false

    /**
     * These formatters are cleared in onDestroy.
     */
    private val termsCallbacks = ClickableTextFormatter(ActionClickListener(this, 1))
    private val loginCallbacks = ClickableTextFormatter(DelegatingClickListener(this, 2))
    private val sendCallbacks = ClickableTextFormatter(TaggedClickListener(this, 1))

    override fun getPageType(): String {
        return ""
    }

    open var mode: Int = 1
    private var showPhoneInput = true

    /**
     * The context must implement HasComponent with a LoginComponent, or this cast throws.
     * Injection happens here, so the injected fields are ready before initView.
     */
    init {
        ((context as HasComponent<*>).get() as LoginComponent).onLoginFlow(this)
    }

    /**
     * btnLogin, sppPhoneNumberLayout, userTermContainer and layoutContent are lateinit and are not
     * assigned here, so they must be set before this runs.
     */
    fun initView() {
        scope.attach(presenter)
        presenter.update(this)
        // Any failure while setting up the SIM manager is swallowed so the screen still opens.
        try {
            SimTelephonyManager.getInstance(ShopeeApplication.getInstance()).ensureInitialized()
        } catch (e: Throwable) {
            // a failed SIM manager setup does not block the login screen
        }
        val fragmentActivity: AppCompatActivity? = activity as? AppCompatActivity
        if (fragmentActivity != null) {
            val loginViewModel: LoginCommonViewModel = ViewModelProvider(fragmentActivity).get(
                LoginCommonViewModel::class.java)
            // Every emitted value is cast to LoginCheckSuccess, so any other result type throws.
            // The multi-method flow opens only when hasNewLoginPage is false, and it reuses the
            // presenter's stored phone number.
            loginViewModel.loginCheckData.observe(fragmentActivity) { result ->
                val checkResult = result as LoginCheckResult.LoginCheckSuccess
                if (checkResult.hasNewLoginPage.not()) {
                    LoginMultiMethodFlow(activity, checkResult, this.loginStore, presenter.phoneNumber, presenter).apply {
                        fromSource = this@PhoneLoginView.fromSource
                    }.attach()
                }
            }
            presenter.loginViewModel = loginViewModel
        }
        // The when has only an else branch, so the number field is shown for every mode.
        when (mode) {
            else -> sppPhoneNumberLayout.visibility = View.VISIBLE
        }
        // This first call runs before the field is filled. The second call below reflects the
        // pre-filled number.
        updateLoginButtonState()
        // On a press, the handler shows loading and sets presenter.isLoading before validating the
        // trimmed number. Validation runs even when terms are null. In that case a network error
        // dialog offers a retry of the terms fetch. Otherwise the cursor moves to the end of the
        // number and a session event is tracked.
        ScreenHelper.setClickListener(btnLogin, DispatchingClickListener({ view: View ->
            TrackingHelper.getActivityTrackContext(activity)?.let {
                it.trackClick("next")
            }
            showLoadingWithTimeout()
            AppsFlyerTracker.trackEvent("login_via_phone_number")
            FlowReporter.reportFlowEvent("login", "sms_login_click_next", null)
            val phoneNumber = TextInputExt.getTrimmedText(sppPhoneNumberLayout)
            presenter.isLoading = true
            PhoneNumberFormatter.validatePhoneNumber(phoneNumber)
            if (terms == null) {
                showNetworkErrorDialog(context) { dialog, _ ->
                    getUserTerms()
                    dialog?.dismiss()
                }
            } else {
                // put cursor in phone number
                sppPhoneNumberLayout.editText?.let {
                    it.setSelection(it.text.length)
                }

                ServiceRouter.instance.getService(EventTracker::class.java)?.trackSession(
                    null,
                    "sign_up_login",
                    "enter_phone_number",
                    "shopee_pay_login"
                )
            }
        }, 0))
        val validator = PhoneNumberValidator(context)
        sppPhoneNumberLayout.validators.add(validator)
        // When logged in (userId non-zero), the field uses the account phone, or "" if it has
        // none. Otherwise it uses the device's last number only if that number passes
        // isPhoneNumberValid. For example, userId 0 with an invalid last number gives "".
        var phone = if (userInfo.userId != 0L) userInfo.phone ?: "" else (if (PhoneNumberFormatter.isPhoneNumberValid(
                        deviceStore.lastPhoneNumber)) deviceStore.lastPhoneNumber else "")
        sppPhoneNumberLayout.editText?.apply {
            // The watcher is added before setText, so the pre-filled number also passes through
            // it.
            addTextChangedListener(PhoneNumberTextWatcher(this@PhoneLoginView))
            setText(phone)
            setOnTouchListener(LoginTouchListener(this@PhoneLoginView))
        }
        WhatsAppHelper.checkEntryPoint()
        // Focus moves to the content layout, so the number field starts unfocused.
        sppPhoneNumberLayout.clearFocus()
        layoutContent.requestFocus()
        updateLoginButtonState()
        getUserTerms()
        ServiceRouter.instance.getService(EventTracker::class.java)?.trackBatch(
            "",
            listOf<Any>(),
            "enter_phone_number",
            "shopee_pay_login"
        )
    }

    /**
     * The button is enabled only when the field has text and every required term is accepted. For
     * example, a field holding "0812" with all required terms accepted enables it, while an empty
     * field disables it whatever the terms.
     */
    fun updateLoginButtonState() {
        privacyChecked = UserTermsHelper.allRequiredTermsAccepted(terms)
        btnLogin.isEnabled = !(sppPhoneNumberLayout.editText?.text.isNullOrEmpty() || !privacyChecked)
    }

    override fun onDestroy() {
        termsCallbacks.clear()
        loginCallbacks.clear()
        sendCallbacks.clear()
    }

    override fun onAttach() {
    }

    /**
     * On a non-empty response, this replaces the term views on the main thread with one
     * UserTermGroupView per group. Each view's check listener gets the full group list. A null or
     * empty response leaves terms and the container unchanged.
     */
    private fun getUserTerms() {
        UserTermsHelper.fetchLatestTerms(object : GatewayCallback<Any> {
            override fun onSuccess(p0: Any?) {
                val dataGetLatestUserTerms = p0 as GetLatestUserTermsResponse?
                if (!dataGetLatestUserTerms?.termGroups.isNullOrEmpty()) {
                    val termGroups = dataGetLatestUserTerms?.termGroups
                    // Assigned on the main thread, where the views are built and terms are read.
                    ThreadHelper.runOnMainThread {
                        terms = termGroups
                        if (termGroups.isNullOrEmpty()) {
                            userTermContainer.visibility = View.GONE
                        } else {
                            // Old term views are removed first, so a retry from the error dialog
                            // does not add a duplicate set.
                            userTermContainer.removeAllViews()
                            userTermContainer.visibility = View.VISIBLE
                            termGroups.forEach { term ->
                                val termView = UserTermGroupView(context, term)
                                termView.setOnCheckedChangeListener(PrivacyCheckListener(this@PhoneLoginView, termGroups))
                                termView.setOnTermsClickListener(TermsClickListener(term))
                                userTermContainer.addView(termView)
                            }
                        }
                    }
                }

            }

            // Errors are ignored, so terms stays as it was and the next login press shows the
            // network error dialog again if terms is still null.
            override fun onError(p0: Int, p1: String?, p2: String?) {
            }
        })
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

/*
 * Phone-number login page that prefills a number and loads the user terms asynchronously. It
 * enables the login button only while the number field has text and the terms check passes.
 * Construction takes LoginComponent from the hosting context and hands this view to it, so that
 * context must implement HasComponent for that component. initView needs the lateinit views,
 * presenter, scope, stores and userInfo set first. It attaches the presenter, wires the next
 * button to PhoneNextClickAction, prefills and watches the number field, sets up the sign-up link
 * and starts the terms fetch. Fetched terms are stored, then UserTermsUpdater draws them on the
 * main thread.
 */
package com.dalveren.app.ui.auth2.login

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.ext.DispatchingClickListener
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.antireject.MultiActionClickListener
import com.dalveren.app.ui.auth2.validator.PhoneNumberValidator
import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper
import com.dalveren.app.util.ScreenHelper
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.app.util.HasComponent
import com.dalveren.app.cws.CwsClickHandler
import com.dalveren.simtelephonymanager.SimTelephonyManager
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper
import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout
import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper
import com.ixbevo.merge_common.ui.user_terms.bean.GetLatestUserTermsResponse
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal
import com.ixbevo.network.gateway.api.GatewayCallback

open class PhoneLoginView(context: Context) : BaseLoginView(context) {


    companion object {
        const val DEFAULT_MODE = 0

        /** The Java form of the call on [view], for the terms dialog's listener. */
        @JvmStatic
        fun onTermsDialogDismiss(view: PhoneLoginView, dialog: DialogInterface) = view.onTermsDialogDismiss(dialog)
    }

    private var mode = 1

    internal lateinit var loginStore: UserSession

    /**
     * Stays null until a fetch returns at least one group; PhoneNextClickAction treats null as a
     * failed load and shows a network error dialog instead of continuing.
     */
    private var terms: List<UserTermGroupLocal>? = null

    internal lateinit var sppPhoneNumberLayout: SppTextInputLayout

    fun getSppPhoneNumberLayout(): SppTextInputLayout {
        return sppPhoneNumberLayout
    }

    fun setSppPhoneNumberLayout(value: SppTextInputLayout) {
        this.sppPhoneNumberLayout = value
    }

    fun getTerms(): List<UserTermGroupLocal>? {
        return terms
    }

    fun setTerms(value: List<UserTermGroupLocal>?) {
        this.terms = value
    }

    internal lateinit var layoutContent: LinearLayout

    fun getLayoutContent(): LinearLayout {
        return layoutContent
    }

    fun setLayoutContent(value: LinearLayout) {
        this.layoutContent = value
    }

    internal lateinit var tvSignup: TextView

    fun getTvSignup(): TextView {
        return tvSignup
    }

    fun setTvSignup(value: TextView) {
        this.tvSignup = value
    }

    internal lateinit var userTermContainer: LinearLayout

    fun getUserTermContainer(): LinearLayout {
        return userTermContainer
    }

    fun setUserTermContainer(value: LinearLayout) {
        this.userTermContainer = value
    }

    internal lateinit var btnLogin: TextView

    fun getBtnLogin(): TextView {
        return btnLogin
    }

    fun setBtnLogin(value: TextView) {
        this.btnLogin = value
    }

    fun getMode(): Int {
        return mode
    }

    fun setMode(value: Int) {
        this.mode = value
    }

    /**
     * Recomputed from the stored terms each time updateLoginButtonState runs, and false until the
     * first run.
     */
    @JvmField
    var privacyChecked = false

    /** Cleared by PhoneNumberTextWatcher while it formats the number, so its own edit is not formatted again. */
    @JvmField
    var shouldFormat = true

    private val autoFillEnabled = true

    internal lateinit var presenter: LoginPresenter

    fun setPresenter(value: LoginPresenter) {
        this.presenter = value
    }

    override fun getPresenter(): LoginPresenter {
        return presenter
    }

    fun getLoginStore(): UserSession {
        return loginStore
    }

    fun setLoginStore(value: UserSession) {
        this.loginStore = value
    }

    /**
     * Each formatter wraps a listener built with this view and a type of 0, 1 or 2.
     * ViewClickListener's type 0 calls navigator.performNavigation on this view. All three are
     * cleared in onDestroy.
     */
    val navigatorClickHandler = ClickableTextFormatter(ViewClickListener(this, 0))
    val antiRejectClickHandler = ClickableTextFormatter(MultiActionClickListener(this, 1))
    val signUpClickHandler = ClickableTextFormatter(CwsClickHandler(this, 2))

    init {

        // Throws ClassCastException if the context is not a HasComponent, and again if its
        // component is not a LoginComponent.
        val hasComponent = context as HasComponent<*>
        val component = hasComponent.get()
        (component as LoginComponent).onLoginSuccess(this)
    }

    final override fun onAttach() {}

    override fun getPageType(): String {
        return ""
    }

    fun initView() {
        // The presenter is attached to the scope before update(this) gives it this view.
        scope.attach(getPresenter())
        getPresenter().update(this)

        val appContext = ShopeeApplication.getInstance()
        // Any Throwable from SIM initialization is caught, so the rest of the page setup still
        // runs.
        try {
            SimTelephonyManager.getInstance(appContext).ensureInitialized()
        } catch (e: Throwable) {
        }

        getMode()
        getSppPhoneNumberLayout().visibility = View.VISIBLE

        updateLoginButtonState()

        ScreenHelper.setClickListener(btnLogin, DispatchingClickListener(PhoneNextClickAction(this), 0))

        val phone: String

        sppPhoneNumberLayout.validators.add(PhoneNumberValidator(context))

        val userInfo = userInfo
        // A user with a non-zero id gets their account phone, or an empty string if it is null.
        // Otherwise the device's last number is used only when PhoneNumberFormatter accepts it.
        // For example, an invalid stored number leaves the field empty.
        if (userInfo.getUserId() != 0L) {
            phone = userInfo.getPhone() ?: ""
        } else {
            val store = deviceStore
            phone = if (PhoneNumberFormatter.isPhoneNumberValid(store.getLastPhoneNumber())) store.getLastPhoneNumber() else ""
        }
        (sppPhoneNumberLayout.editText)?.let { baseNumberInputView ->
            baseNumberInputView.addTextChangedListener(PhoneNumberTextWatcher(this))
            // The watcher is added before setText, so the prefilled number also goes through it.
            baseNumberInputView.setText(phone)
        }

        WhatsAppHelper.checkEntryPoint()
        sppPhoneNumberLayout.clearFocus()

        layoutContent.requestFocus()
        // Run again because the first call came before the field was prefilled.
        updateLoginButtonState()
        tvSignup.visibility = View.VISIBLE


        val builder = com.amulyakhare.textie.f.e(R.string.login_with_phone_page_txt_dont_have_account, context)
        val signUpText = builder.a(R.string.login_with_phone_page_button_sign_up).b()

        signUpText.b = o0.j(R.color.text_link)

        val signUpStyle = signUpText.a as com.amulyakhare.textie.d.a
        signUpStyle.c = signUpClickHandler
        signUpStyle.a()

        builder.d(tvSignup)

        // Started last; it returns at once, and the terms container fills in when the callback
        // arrives.
        getUserTerms()
    }

    /**
     * Enabled only when the field is non-empty and UserTermsHelper.allRequiredTermsAccepted
     * returns true for the stored terms. An empty field keeps the button disabled whatever the
     * terms.
     */
    fun updateLoginButtonState() {
        setPrivacyChecked(UserTermsHelper.allRequiredTermsAccepted(getTerms()))
        btnLogin.isEnabled = !(sppPhoneNumberLayout.editText?.text.isNullOrEmpty())
                && privacyChecked
    }

    /**
     * Starts a new terms fetch and then dismisses the dialog; the fetched list arrives later
     * through the gateway callback.
     */
    fun onTermsDialogDismiss(dialog: DialogInterface) {
        getUserTerms()
        dialog.dismiss()

    }

    fun setPrivacyChecked(privacyChecked: Boolean) {
        this.privacyChecked = privacyChecked
    }

    /**
     * Each formatter was built around a listener holding this view, so clearing them drops those
     * references when the page is destroyed.
     */
    final override fun onDestroy() {
        navigatorClickHandler.clear()
        antiRejectClickHandler.clear()
        signUpClickHandler.clear()
    }

    /**
     * A null or empty group list, or an error, leaves terms and the container unchanged. Only a
     * non-empty list is stored and then posted to the main thread, because UserTermsUpdater
     * changes views.
     */
    private fun getUserTerms() {
        UserTermsHelper.fetchLatestTerms(object : GatewayCallback<GetLatestUserTermsResponse> {
            override fun onSuccess(response: GetLatestUserTermsResponse?) {
                val temp = response?.termGroups
                if (!temp.isNullOrEmpty()) {
                    setTerms(response?.termGroups)
                    ThreadHelper.runOnMainThread(UserTermsUpdater(this@PhoneLoginView, temp))
                }
            }

            override fun onError(errorCode: Int, logId: String?, message: String?) {

            }
        })
    }

}

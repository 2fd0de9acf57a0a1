/*
 * A vertical LinearLayout that forms the phone sign-up page. Its init gets a LoginComponent from
 * the hosting context and registers itself with it, then sets the id, orientation and background.
 * PhoneSignUpViewImpl assigns the lateinit child views and then calls refreshSignUp, which starts
 * an asynchronous user-terms fetch and runs onRefresh to add validators, the text watcher, the
 * login reminder text and the continue handler. terms is state shared with ContinueClickHandler,
 * which reads it to decide whether to show the error dialog. onSetup starts the sign-up flow only
 * when the phone field validates.
 */
package com.dalveren.app.ui.auth2.signup2

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.LinearLayout
import android.widget.TextView
import com.renreren.login.v2.ui.activity.SwitchClickListener
import com.renreren.login.v2.ui.widget.ActionClickListener
import com.renreren.login.v2.ui.widget.MultiActionClickListener
import com.amulyakhare.textie.util.b_2
import com.beeasy.toppay.R
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.ext.DispatchingClickListener
import com.dalveren.app.ext.TextInputExt
import com.dalveren.app.tracking.trackingerror.ErrorTracker
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter
import com.dalveren.app.ui.auth2.flow.SignUpFlowController
import com.dalveren.app.ui.auth2.validator.PhoneNumberValidator
import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper
import com.dalveren.app.util.ScreenHelper
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.phonenumber.PhoneNumberHelper
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper
import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout
import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper
import com.ixbevo.merge_common.ui.user_terms.bean.GetLatestUserTermsResponse
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal
import com.ixbevo.network.gateway.api.GatewayCallback
import java.lang.ref.SoftReference

@SuppressLint("ViewConstructor", "NonConstantResourceId")
open class PhoneSignUpView(ctx: Context, val bundle: Bundle) : BaseSignUpView(ctx) {

    init {
        SoftReference(SwitchClickListener(this, 3))
        SoftReference(ActionClickListener(this, 3))
    }

    /**
     * Set only in the fetch success callback, and only to a non-empty list; no shown code resets
     * it to null.
     */
    var terms: List<UserTermGroupLocal>? = null
    @JvmField
    var privacyChecked: Boolean = false

    fun setPrivacyChecked(value: Boolean) {
        privacyChecked = value
    }

    @JvmField
    val loginSpan = ClickableTextFormatter(MultiActionClickListener(this, 3))

    init {
        // The context must implement HasComponent with get returning a LoginComponent, otherwise
        // construction fails with a ClassCastException.
        val component = (ctx as HasComponent<*>).get() as LoginComponent
        component.onSignUp2Required(this)

        // Set Id
        id = R.id.signup2_view
        // Set the layout to be vertical
        orientation = LinearLayout.VERTICAL
        // Set background to white
        setBackgroundColor(Color.WHITE)
    }

    /**
     * On a failed field validation it reports flow result 81001 and a local error with code 1001,
     * and returns without starting any flow; otherwise it sets the flow type and attaches a new
     * SignUpFlowController.
     */
    override fun onSetup() {
        if (!sppPhoneNumberLayout.validate()) {
            FlowReporter.reportFlowResult(81001, "login", null)
            ErrorTracker.reportLocalError(TrackingErrorReporter.getTracker(),
                    LoginErrorCode.SIGN_UP_WITH_SMS, ErrorEvent.LOCAL_SIGNUP_WITH_SMS, 1001)
            return
        }
        FlowReporter.flowType = LoginFlowType.LOGIN_WITH_SIGNUP
        val controller = SignUpFlowController(presenter, presenter.dataStore)
        controller.fromSource = presenter.view.fromSource
        controller.attach()
    }

    /**
     * Yields an empty string when there is no EditText or it has no text.
     */
    override fun getPhoneNumberValue(): String =
        sppPhoneNumberLayout.editText?.text?.toString().orEmpty()

    override fun onBind() {
        val phoneNumber = TextInputExt.getTrimmedText(sppPhoneNumberLayout)
        // Normalization is skipped for blank input; the field's live editableText is passed so the
        // helper works on the displayed text.
        if (!phoneNumber.isBlank()) {
            PhoneNumberHelper.normalizeWithDefaults(PhoneNumberFormatter, context, sppPhoneNumberLayout.editText?.editableText)
        }
    }

    override fun onRefresh() {
        btnContinue.isEnabled = false
        // Each call adds another PhoneNumberValidator and another PhoneTextWatcher without
        // removing earlier ones, and refreshSignUp calls this every time it runs.
        sppPhoneNumberLayout.validators.add(PhoneNumberValidator(context))
        sppPhoneNumberLayout.editText?.addTextChangedListener(PhoneTextWatcher(this))
        // The reminder text is built from the already-have-account and login strings, the
        // component_blue2 colour and loginSpan, and is then copied into a SpannableStringBuilder.
        val signUp = com.amulyakhare.textie.f.e(R.string.sign_up_with_phone_page_txt_already_have_account, context)
        val login = signUp.a(R.string.sign_up_with_phone_page_button_login).b().apply {
            this.b = com.google.android.play.core.splitinstall.o0.j(R.color.component_blue2)
        }
        (login.a as com.amulyakhare.textie.d.a_2).apply {
            this.c = loginSpan
        }.a()
        val signUpToLogin = SpannableStringBuilder(signUp.c())
        tvSignupReminder.setOnTouchListener(b_2())
        tvSignupReminder.text = signUpToLogin
        // Next
        ScreenHelper.setClickListener(btnContinue, DispatchingClickListener(ContinueClickHandler(this), 0))
    }

    override fun getPageType(): String {
        return ""
    }

    /**
     * JvmName renames the getter to getSignUpPresenter so it does not clash with the getPresenter
     * override below, which returns the same object as BaseSignUpPresenter.
     */
    @get:JvmName("getSignUpPresenter")
    lateinit var presenter: SignUpPresenter

    override fun getPresenter(): BaseSignUpPresenter<*> = presenter
    /**
     * These views are lateinit and are assigned in PhoneSignUpViewImpl.onViewChanged; reading them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var userTermContainer: LinearLayout
    lateinit var sppPhoneNumberLayout: SppTextInputLayout
    lateinit var btnContinue: TextView
    lateinit var tvSignupReminder: TextView

    /**
     * The terms fetch is started first but completes later, so onRefresh runs while terms may
     * still be null.
     */
    fun refreshSignUp() {
        getUserTerms()
        onRefresh()
        WhatsAppHelper.checkEntryPoint()
    }

    /**
     * Errors are ignored and leave terms unchanged; a successful non-empty result is stored and
     * passed to UserTermsUpdater through ThreadHelper.runOnMainThread.
     */
    private fun getUserTerms() {
        UserTermsHelper.fetchLatestTerms(object : GatewayCallback<Any> {
            override fun onError(errorCode: Int, errorMsg: String?, traceId: String?) {
                //nothing
            }

            override fun onSuccess(data: Any?) {
                // A null payload gives a null response and leaves terms unchanged; a payload of
                // another type throws ClassCastException.
                val response = data as GetLatestUserTermsResponse?
                val termList = response?.termGroups
                if (!termList.isNullOrEmpty()) {
                    terms = response?.termGroups
                    ThreadHelper.runOnMainThread(UserTermsUpdater(this@PhoneSignUpView,
                            response?.termGroups))
                }
            }
        })
    }

    companion object {
        const val NO_FLAG = 0

        // Reloads the user terms and closes the dialog that asked for it
        @JvmStatic
        fun onTermsDialogDismiss(view: PhoneSignUpView, dialog: DialogInterface) {
            view.getUserTerms()
            dialog.dismiss()
        }
    }
}

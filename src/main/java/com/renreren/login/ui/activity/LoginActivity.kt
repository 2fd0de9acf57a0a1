package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.camera2.internal.ForwardingObserver
import androidx.lifecycle.ViewModelProvider
import com.beeasy.toppay.R
import com.renreren.login.utils.KeyboardPopupWindow

/**
 * Phone-number login screen. The user picks a country code, types a number and ticks the consent
 * terms; next sends an OTP, and a successful send opens [LoginOTPActivity]. Two panels carry the
 * same inputs: the welcome panel, shown while [isLoginInProgress] is true, and the plain form.
 * Both are kept up to date by the observers, whichever is on screen.
 */
class LoginActivity : BaseLoginActivity() {

    /** Set first thing in setupViews; the Java observers read it as a field. */
    lateinit var viewModel: LoginViewModel

    override val loginViewModel: LoginOTPViewModel by lazy {
        ViewModelProvider(this).get(LoginOTPViewModel::class.java)
    }

    lateinit var phoneCodeView: TextView
    lateinit var welcomeCountryNumber: TextView
    lateinit var phoneInputView: EditText
    lateinit var welcomePhoneInputView: EditText
    lateinit var userTermContainer: LinearLayout
    lateinit var welcomeUserTermContainer: LinearLayout
    lateinit var nextButton: Button
    lateinit var welcomeNextButton: Button
    lateinit var welcomePanel: View

    /** The form that the keyboard listener lifts, and the view that must stay above the keyboard. */
    lateinit var movableLayout: View
    lateinit var anchorView: View

    /** True while the welcome panel is the one on screen. */
    @JvmField
    var isLoginInProgress: Boolean = false

    /** When false, the keyboard listener leaves the form where it is. */
    var adjustForKeyboard: Boolean = true

    override fun getLayoutResId(): Int = R.layout.p_activity_login

    override fun setupViews() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        welcomePanel = findViewById(R.id.login_welcome_panel)
        welcomeCountryNumber = findViewById(R.id.login_welcome_country_code)
        welcomePhoneInputView = findViewById(R.id.login_welcome_phone_input)
        welcomeUserTermContainer = findViewById(R.id.login_welcome_term_container)
        welcomeNextButton = findViewById(R.id.login_welcome_next)
        movableLayout = findViewById(R.id.login_form_panel)
        phoneCodeView = findViewById(R.id.login_country_code)
        phoneInputView = findViewById(R.id.login_phone_input)
        userTermContainer = findViewById(R.id.login_term_container)
        nextButton = findViewById(R.id.login_next)
        anchorView = nextButton
        KeyboardPopupWindow(this, movableLayout, LoginActivityCallback(this))

        welcomePanel.visibility = if (isLoginInProgress) View.VISIBLE else View.GONE
        movableLayout.visibility = if (isLoginInProgress) View.GONE else View.VISIBLE

        // Either code label opens the country picker; either input feeds the same phone value.
        val pickCountry = View.OnClickListener {
            startActivityForResult(Intent(this, LoginAreaCodeActivity::class.java), REQUEST_AREA_CODE)
        }
        phoneCodeView.setOnClickListener(pickCountry)
        welcomeCountryNumber.setOnClickListener(pickCountry)
        phoneInputView.addTextChangedListener(PhoneWatcher())
        welcomePhoneInputView.addTextChangedListener(PhoneWatcher())
        val submit = View.OnClickListener { v ->
            val input = if (v === welcomeNextButton) welcomePhoneInputView else phoneInputView
            viewModel.sendOtp(input.text.toString().trim())
        }
        nextButton.setOnClickListener(submit)
        welcomeNextButton.setOnClickListener(submit)

        viewModel.countryCode.observe(this, LoginObserver2(this, 0))
        viewModel.countryCode.observe(this, CountryCodeObserver(this))
        viewModel.isSubmitEnabled.observe(this, ForwardingObserver(this, 1))
        viewModel.userTerms.observe(this, ConsentListObserver(this, 0))
        viewModel.isSendingOtp.observe(this, ChangeObserver(this, 0))
        viewModel.isLoading.observe(this, LoginNavigationObserver(this, 0))
        viewModel.loginResult.observe(this, ObserverDispatcher(this, 0))

        viewModel.loadUserTerms()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker answers with the dial code without its plus, e.g. "66".
        if (requestCode == REQUEST_AREA_CODE && resultCode == Activity.RESULT_OK) {
            val dialCode = data?.getIntExtra("dial_prefix", -1) ?: -1
            if (dialCode > 0) {
                viewModel.countryCode.value = dialCode.toString()
            }
        }
    }

    inner class PhoneWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            viewModel.phoneInput.value = s?.toString() ?: ""
            viewModel.updateSubmitEnabled()
        }
    }

    companion object {
        /** Request code of no started screen. */
        const val NO_REQUEST = -1

        const val REQUEST_AREA_CODE = 1001
    }
}

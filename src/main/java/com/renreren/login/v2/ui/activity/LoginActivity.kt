package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.beeasy.toppay.R
import com.dalnezo.biz.spp.auth.TermOperation
import com.ixbevo.basesdk.loading.LoadingHelper
import com.renreren.login.ui.activity.DispatchingObserver
import com.renreren.login.ui.activity.MultiModeObserver
import com.renreren.login.v2.consentflow.ConsentState
import com.renreren.login.v2.utils.KeyboardPopupWindow
import com.ixbevo.merge_common.welcome.WelcomeBannerView

/**
 * v2 phone login screen: country code, number and consent groups; next runs the login check, and
 * once the OTP is asked for the OTP screen opens with the account details.
 */
class LoginActivity : BaseLoginActivity() {

    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override val linkViewModel: LoginOTPViewModel by lazy {
        ViewModelProvider(this).get(LoginOTPViewModel::class.java)
    }

    lateinit var countryCodeText: TextView
    lateinit var phoneInputView: EditText
    lateinit var termsContainer: LinearLayout
    var requestOTPButton: Button? = null

    /** The keyboard popup lifts bottomPanel until inputContainer clears the keyboard. */
    lateinit var inputContainer: View
    lateinit var bottomPanel: View

    /** The welcome carousel that the landing guide's items fill ([RunnableTask] kind 0). */
    lateinit var carousel: WelcomeBannerView

    override fun getLayoutResId(): Int = R.layout.p_activity_login

    override fun setupViews() {
        countryCodeText = findViewById(R.id.login_country_code)
        phoneInputView = findViewById(R.id.login_phone_input)
        termsContainer = findViewById(R.id.login_term_container)
        val button: Button = findViewById(R.id.login_next)
        requestOTPButton = button
        bottomPanel = findViewById(R.id.login_form_panel)
        inputContainer = button
        KeyboardPopupWindow(this, bottomPanel, LoginKeyboardCallback(this))

        countryCodeText.setOnClickListener {
            startActivityForResult(Intent(this, LoginAreaCodeActivity::class.java), REQUEST_AREA_CODE)
        }
        phoneInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.phoneInput.value = s?.toString() ?: ""
                viewModel.updateSubmitEnabled()
            }
        })
        button.setOnClickListener {
            viewModel.checkPhone(phoneInputView.text.toString().trim())
        }

        viewModel.submitEnabled.observe(this, LiveDataObserver(this, 0))
        viewModel.countryCode.observe(this, LiveDataObserver2(this, 0))
        viewModel.consentGroups.observe(this, DispatchingObserver(this, 1))
        viewModel.requestingOtp.observe(this, MultiModeObserver(this, 1))
        viewModel.otpRequested.observe(this, DispatchObserver(this, 0))
        viewModel.loginResult.observe(this, com.renreren.login.ui.activity.DispatchObserver(this, 1))

        viewModel.loadConsentGroups()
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

    /** True shows the loading view and false removes it; null leaves it as it is. */
    fun setLoading(loading: Boolean?) {
        if (loading == true) {
            LoadingHelper.showLoading(0, this)
        } else if (loading == false) {
            LoadingHelper.removeLoading(this)
        }
    }

    /**
     * The consent choices recorded for the shown groups, as the OTP screen sends them. Groups
     * without a recorded status are left out.
     */
    fun buildTerms(): ArrayList<TermOperation> {
        val terms = ArrayList<TermOperation>()
        val statuses = ConsentState.Holder.INSTANCE.groupStatuses ?: return terms
        for (group in viewModel.consentGroups.value ?: emptyList()) {
            val status = statuses[group.groupId] ?: continue
            terms.add(TermOperation(status.status, group.groupId, status.version))
        }
        return terms
    }

    companion object {
        const val REQUEST_AREA_CODE = 1001
    }
}

/*
 * Screen that shows an account's name, phone and avatar, with one button to authorize through
 * Shopee and another to fall back to the OTP page. Its inputs (phone, OTP token, terms, display
 * info) arrive as extras from launchActivity. They can also be restored from an MMKV store, which
 * onSaveInstanceState writes and which is cleared once read. An auth code, in the starting intent
 * or in one delivered through onNewIntent, makes the view model start the login with the held
 * phone and terms. LiveData from LinkShopeeViewModel drives the loading spinner, the error dialogs
 * and the success and user-info handlers.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beeasy.toppay.R
import com.google.gson.reflect.TypeToken
import com.renreren.common.widget.input.InputHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.debouncelib.DebounceView
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.login.common.LoginConfig
import com.ixbevo.merge_common.core.login.bean.DisplayUserInfo
import com.ixbevo.merge_common.services.ImageLoader2
import com.ixbevo.merge_common.services.SecurityPromptManager
import com.dalnezo.biz.spp.auth.TermOperation
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class THVNLinkShopeeActivity: BaseLoginActivity() {
    private var phoneNumber: String? = null
    var otpToken: String? = null
    var terms: ArrayList<TermOperation>? = null
    private var displayInfo: DisplayUserInfo? = null

    /**
     * The store opens on first use. MMKV is initialized only when it has no root dir yet, and
     * SdkHelper.application must be non-null by then.
     */
    private val kvStore by lazy {
        val context = SdkHelper.application!!
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID(STORAGE_NAME)
    }
    /**
     * The ViewModel is scoped to this activity and is also served as loginViewModel to the base
     * class.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(LinkShopeeViewModel::class.java)
    }

    override fun setupViews() {
        // When an auth code is present, state comes only from the MMKV store, and login starts at
        // once if a phone number was restored.
        val authCode = intent.extras?.getString(CURRENT_LINK_SHOPEE_AUTH_CODE)
        if (!authCode.isNullOrBlank()) {
            // A parse failure keeps whatever fields were assigned before the exception, and it
            // leaves the store uncleared.
            try {
                parseFromKvStorage()
            } catch (e: Exception) {
                Logger2.debug(TAG, "THVNLinkShopeeActivity-->recreate exception=$e")
            }
            Logger2.debug(TAG, "THVNLinkShopeeActivity-->recreate phone=$phoneNumber" +
                    " otpToken=${if (otpToken.isNullOrEmpty()) "" else "***"}")
            viewModel.setPhoneNumber(phoneNumber)
            val phone = phoneNumber
            // With no restored phone, the auth code is dropped and no login starts.
            if (phone != null) {
                viewModel.startLogin(this, authCode, phone, terms)
            }
        } else {
            phoneNumber = intent?.getStringExtra(LINK_SHOPEE_PHONE_NUMBER)
            // A missing token becomes "", so the check below treats absent and empty tokens alike.
            otpToken = intent?.getStringExtra(LINK_SHOPEE_OTP_TOKEN) ?: ""
            terms = intent?.getSerializableExtra(LINK_SHOPEE_TERMS) as? ArrayList<TermOperation>
            // From API 33, the typed overload is used. Earlier versions fall back to the untyped
            // call with a safe cast, which yields null on a type mismatch.
            displayInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra(LINK_SHOPEE_DISPLAY_INFO, DisplayUserInfo::class.java)
            } else {
                intent?.getSerializableExtra(LINK_SHOPEE_DISPLAY_INFO) as? DisplayUserInfo
            }

            // If the phone or the token is missing, the stored copy overwrites them. It also
            // replaces displayInfo (null when nothing was stored) and terms (only when some were
            // stored).
            if (phoneNumber.isNullOrEmpty() || otpToken.isNullOrEmpty()) {
                try {
                    parseFromKvStorage()
                } catch (e: Exception) {
                    Logger2.debug(TAG, "THVNLinkShopeeActivity-->recreate2 exception=$e")
                }
                Logger2.debug(TAG, "THVNLinkShopeeActivity-->recreate phone=$phoneNumber" +
                        " otpToken=${if (otpToken.isNullOrEmpty()) "" else "***"}")
            }
            viewModel.setPhoneNumber(phoneNumber)
        }

        val nameTextView = findViewById<TextView>(R.id.name)
        // A null displayInfo leaves the name, phone and avatar views empty.
        nameTextView.text = displayInfo?.username

        val phoneTextView = findViewById<TextView>(R.id.phone)
        phoneTextView.text = displayInfo?.phone

        // The !! crashes setup if no ImageLoader2 service is registered. The avatar load is
        // skipped when there is no URL.
        ServiceRouter.instance.getService(ImageLoader2::class.java)!!.also {
            val avatarUrl = displayInfo?.avatarUrl
            if (avatarUrl != null) {
                val headImageView = findViewById<ImageView>(R.id.head)
                it.preloadImage(this, avatarUrl, headImageView)
            }
        }

        // Debouncing keeps rapid repeat taps from starting the flow twice.
        DebounceView<View>(findViewById<View>(R.id.shopee_authorize)).setDebouncedClickListener {
            startShopeeLogin()
        }
        DebounceView<View>(findViewById<View>(R.id.not_your_account)).setDebouncedClickListener {
            goToOtpPage()
        }
        viewModel.loadingLiveData.observe(this) {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        // Null emissions are ignored.
        viewModel.loginSucceeded.observe(this) {
            if (it == null) {
                return@observe
            }
            // A fresh LoginSuccessObserver is built and invoked for each non-null emission.
            LoginSuccessObserver(this)(it)
        }
        viewModel.toastLiveData.observe(this) {
            if (!isActivityValid() || isFinishing) {
                return@observe
            }
            // The live data is shared with LoginOTPActivity; only a text value is shown as is.
            val message = (it as Any?) as? String
            // A null, empty or non-text value falls back to the generic login-failed message.
            if (!message.isNullOrEmpty()) {
                showUnifiedDialog(message)
            } else {
                //未知错误
                showUnifiedDialog(getString(R.string.app_error_phone_num_login_failed))
            }
        }
        viewModel.userInfoLiveData.observe(this) { userInfo ->
            if (userInfo != null) onLoginResult(userInfo)
        }
    }

    private fun startShopeeLogin() {
        lifecycleScope.launch {
            // Without a phone number nothing is shown, since the later login call needs one.
            val phone = phoneNumber ?: return@launch
            // The Shopee app answers with an auth code, which arrives in onNewIntent.
            ServiceRouter.instance.getService(SecurityPromptManager::class.java)
                ?.showPrompt(this@THVNLinkShopeeActivity, true, EmptyCallback(), null)
        }
    }

    private fun goToOtpPage() {
        // The keyboard is hidden before leaving, and phone, token and terms are passed on under
        // the EXTRA keys.
        InputHelper.hideInput(this)
        val bundle = Bundle().apply {
            putString(EXTRA_PHONE_NUMBER, phoneNumber)
            putString(EXTRA_OTP_TOKEN, otpToken)
            putSerializable(EXTRA_TERMS, terms)
        }
        InnerRouter.gotoOTPPage(this, bundle)
    }

    override fun getLayoutResId() = R.layout.p_activity_link_shopee

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) return
        // Intents without authCode are logged and ignored, as are those arriving before a phone
        // number is known.
        val authCode = intent.extras?.getString(CURRENT_LINK_SHOPEE_AUTH_CODE) ?: run {
            Logger2.debug(TAG, "loginWithShopee authCode = null")
            return
        }
        val phone = phoneNumber ?: return
        viewModel.startLogin(this, authCode, phone, terms)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State goes to MMKV rather than to outState. setupViews reads it back, on the auth-code
        // path or when extras are missing, and then clears it.
        saveToSharePreference()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun finish() {
        super.finish()
    }

    override val loginViewModel: LoginOTPViewModel
        get() = viewModel

    private fun saveToSharePreference() {
        try {
            kvStore.putString(LINK_SHOPEE_PHONE_NUMBER, phoneNumber)
            kvStore.putString(LINK_SHOPEE_OTP_TOKEN, otpToken)
            // Gson writes a null value as the text null, which reads back as null in
            // parseFromKvStorage.
            kvStore.putString(LINK_SHOPEE_DISPLAY_INFO, GsonHolder.gson.toJson(displayInfo))
            kvStore.putString(LINK_SHOPEE_TERMS, GsonHolder.gson.toJson(terms))
            // The Shopee version is recorded as V1 on every successful save.
            LoginConfig.markShopeeVersion(LoginConfig.ShopeeVersion.V1)
        } catch (e: Exception) {
            Logger2.debug(TAG, "THVNLinkShopeeActivity-->save data exception=$e")
        }
    }

    /**
     * Reads all four values and then clears the whole store, so a second call finds nothing.
     * Malformed JSON throws before clear runs, which leaves the store intact for the next attempt.
     */
    private fun parseFromKvStorage() {
        phoneNumber = kvStore.getString(LINK_SHOPEE_PHONE_NUMBER, null)
        otpToken = kvStore.getString(LINK_SHOPEE_OTP_TOKEN, null) ?: ""
        kvStore.getString(LINK_SHOPEE_TERMS, null)?.let { termSharePreference ->
            val listType = object : TypeToken<ArrayList<TermOperation>>() {}.type
            terms = GsonHolder.gson.fromJson(termSharePreference, listType)
        }
        displayInfo = GsonHolder.gson.fromJson(
            kvStore.getString(LINK_SHOPEE_DISPLAY_INFO, null),
            DisplayUserInfo::class.java)
        kvStore.clear()
    }
    companion object {
        private const val TAG = "LinkShopeeActivity"
        /**
         * The MMKV id that all four saved values share. clear wipes only this store.
         */
        internal const val STORAGE_NAME = "HVNLinkShopee"
        private const val CURRENT_LINK_SHOPEE_AUTH_CODE = "authCode"
        private const val LINK_SHOPEE_PHONE_NUMBER = "LINK_SHOPEE_PHONE_NUMBER"
        private const val LINK_SHOPEE_OTP_TOKEN = "LINK_SHOPEE_OTP_TOKEN"
        private const val LINK_SHOPEE_TERMS = "LINK_SHOPEE_TERMS"
        private const val LINK_SHOPEE_DISPLAY_INFO = "LINK_SHOPEE_DISPLAY_INFO"
        const val DEFAULT_FLAG = 0

        /**
         * Extras of the OTP screen opened from "not your account": the keys LoginOTPActivity reads
         * for the phone number and terms, and the OTP token under its own key.
         */
        const val EXTRA_PHONE_NUMBER = "phone_number"
        const val EXTRA_OTP_TOKEN = "otp_token"
        const val EXTRA_TERMS = "LOGIN_OTP_TERMS"

        /**
         * Opens the screen with the extras that setupViews reads when no auth code is given.
         */
        @JvmStatic
        fun launchActivity(
            activity: Activity,
            phoneNumber: String,
            otpToken: String,
            terms: ArrayList<TermOperation>?,
            displayUserInfo: DisplayUserInfo?,
        ) {
            // These keys are the ones setupViews reads on its no-auth-code path.
            val intent = Intent(activity, THVNLinkShopeeActivity::class.java)
            intent.putExtra(LINK_SHOPEE_PHONE_NUMBER, phoneNumber)
            intent.putExtra(LINK_SHOPEE_OTP_TOKEN, otpToken)
            intent.putExtra(LINK_SHOPEE_TERMS, terms)
            intent.putExtra(LINK_SHOPEE_DISPLAY_INFO, displayUserInfo)
            activity.startActivity(intent)
        }
    }

    /** The activity can still show a dialog: not finishing and not destroyed. */
    private fun isActivityValid(): Boolean = !isFinishing && !isDestroyed

    /** Shows message in a one-button dialog that the button dismisses. */
    private fun showUnifiedDialog(message: String) {
        val builder = com.ixbevo.merge_common.dialog.SppDialog.Builder(this)
        builder.content = message
        builder.positiveText = getString(R.string.spp_login_error_popup_button_ok)
        // The only button dismisses the dialog without any further action.
        builder.positiveListener = android.content.DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        builder.create()?.show()
    }
}

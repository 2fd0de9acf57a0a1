/*
 * Shows a login page that asks the user to confirm an existing account and link it, then finishes
 * the link with an authorization code. setupViews takes its state either from intent extras or,
 * when an authCode extra is present, from an MMKV store. It hands that state to
 * LinkShopeeViewModel through setLoginParams, picks one of two layouts by nextPage, wires the
 * action buttons and observes the view model's LiveData. onSaveInstanceState writes every field to
 * the store, and parseFromKvStorage reads them back once and then clears the store.
 * startTimeMillis times each visit so that reportLeavePage can send a leave event with its
 * duration.
 */
package com.renreren.login.v2.ui.activity

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import com.renreren.common.ui.ClickListener
import com.renreren.login.ui.activity.DispatchObserver
import com.renreren.login.ui.activity.LoadingStateObserver2
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.debouncelib.DebounceView
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sdk.util.GsonHolder
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.login.common.LoginConfig
import com.ixbevo.login.common.net.Actions
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.DisplayUserInfo
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ImageLoader2
import com.dalnezo.biz.spp.auth.TermOperation
import com.tencent.mmkv.MMKV
import java.io.UnsupportedEncodingException
import java.util.ArrayList

class THVNLinkShopeeActivity : BaseLoginActivity() {
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes; the same object is also exposed as linkViewModel.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(LinkShopeeViewModel::class.java)
    }

    /**
     * The session fields below are filled from intent extras on a fresh start or from the MMKV
     * store on recreation, and onSaveInstanceState writes them back.
     */
    var userLoginToken: String? = null
    var loginMethod: Int? = null
    var otpToken: String? = null
    var terms: ArrayList<TermOperation>? = null
    var displayInfo: DisplayUserInfo? = null
    var actions: Actions? = null
    var flowTraceId: String? = null
    /**
     * Null means no visit is being timed: onResume starts a visit only when this is null, and
     * reportLeavePage resets it, so each visit is reported once with its own duration.
     */
    var startTimeMillis: Long? = null
    /**
     * onStop sends a leave event only while this is true and then resets it, so each time it is
     * set yields at most one report.
     */
    var shouldCheckForeground: Boolean = false

    /**
     * Opened lazily on first use, and MMKV.initialize runs only when MMKV has no root directory
     * yet; SdkHelper.application must be set by then or the assertion throws.
     */
    private val mmkv: MMKV by lazy {
        val context: Application = SdkHelper.application!!
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID("HVNLinkShopee")
    }

    private val defaultLoginMethod = AppLoginMethod.APP_LOGIN_METHOD_UNKNOWN.method
    /**
     * Any value other than 2 shows the confirmation list layout, and 2 shows the authorize layout.
     */
    private val defaultNextPage = 1
    var nextPage: Int? = defaultNextPage
    var pageTitle: String? = ""

    /**
     * If startTimeMillis is null the duration is 0; for example, a visit started at 10000 ms and
     * left at 13500 ms reports a duration of 3500.
     */
    private fun reportLeavePage(actionType: String) {
        val durationLong = try {
            startTimeMillis?.let { System
                .currentTimeMillis() - it
            } ?: 0L
        } catch (ex: Exception) {
            0L
        }
        // Clearing the start time lets the next onResume begin a new timed visit.
        startTimeMillis = null
        val custom = buildAnalyticsParams()
        custom.addProperty("duration", durationLong)
        custom.addProperty("action_type", actionType)
        // 报点
        ServiceRouter.instance.getService(EventTracker::class.java)!!.trackEvent(
            "", "", "shopee_pay_is_this_your_account",
            "action_leave_page", custom
        )
    }


    override fun getLayoutResId(): Int {
        return R.layout.p_activity_link_shopee
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun setupViews() {
        // An authCode extra means the activity was started again with the authorization result, so
        // its state comes from the store instead of from this intent.
        val authCode = intent.extras?.getString("authCode")
        if (!authCode.isNullOrBlank()) {
            try {
                // Failures are only logged, so the fields keep whatever values they already had,
                // possibly null.
                parseFromKvStorage()
            } catch (e: Exception) {
                Logger2.debug(
                    "LinkShopeeActivity",
                    StringBuilder("THVNLinkShopeeActivity-->recreate exception=").append(e).toString()
                )
            }
            Logger2.info(
                "LinkShopeeActivity",
                "THVNLinkShopeeActivity-->recreate authToken=$otpToken userLoginToken=$userLoginToken"
            )
            // The view model has to hold the tokens and terms before loginWithShopee runs with the
            // same values.
            viewModel.setLoginParams(userLoginToken, otpToken, "", terms, false)
            viewModel.loginWithShopee(
                this, authCode,
                terms, userLoginToken, loginMethod
            )
        } else {
            // Fresh start: the whole session is carried in the intent extras.
            loginMethod = intent?.getIntExtra("LINK_SHOPEE_LOGIN_METHOD", defaultLoginMethod)
            userLoginToken = intent?.getStringExtra("LINK_SHOPEE_USER_LOGIN_TOKEN")
            // A missing OTP token becomes an empty string, so the check below treats it the same
            // as an absent one.
            otpToken = intent?.getStringExtra("LINK_SHOPEE_OTP_TOKEN") ?: ""
            @Suppress("UNCHECKED_CAST")
            terms = intent?.getSerializableExtra("LINK_SHOPEE_TERMS") as? ArrayList<TermOperation>
            // API 33 added the typed getSerializableExtra; older versions use the deprecated form,
            // where the safe cast yields null for a wrong type.
            displayInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra(
                    "LINK_SHOPEE_DISPLAY_INFO",
                    DisplayUserInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra("LINK_SHOPEE_DISPLAY_INFO") as? DisplayUserInfo
            }

            nextPage = intent.getIntExtra(
                "LINK_SHOPEE_DISPLAY_NEXT_PAGE", defaultNextPage
            )
            pageTitle = intent.getStringExtra("LINK_SHOPEE_DISPLAY_PAGE_TITLE") ?: ""
            actions = intent.getSerializableExtra("LINK_SHOPEE_ACTIONS") as? Actions
            // If either token is missing from the intent, the stored copy becomes a fallback;
            // parseFromKvStorage then replaces the fields read above, sets them to null or the
            // defaults where nothing was stored, and keeps the current terms only when no terms
            // were stored.
            if (otpToken.isNullOrEmpty() || userLoginToken.isNullOrEmpty()) {
                try {
                    parseFromKvStorage()
                } catch (e: Exception) {
                    Logger2.debug(
                        "LinkShopeeActivity",
                        StringBuilder("THVNLinkShopeeActivity-->recreate2 exception=").append(e).toString()
                    )
                }
                Logger2.info("LinkShopeeActivity", "THVNLinkShopeeActivity-->recreate authToken=$otpToken")
            }
            viewModel.setLoginParams(userLoginToken, otpToken, "", terms, false)
        }

        val containerShopeeOauth = findViewById<ConstraintLayout>(R.id.container_shopee_oauth)
        val containerLogined = findViewById<ConstraintLayout>(R.id.container_login)
        val shopeeAuthorize =
            findViewById<TextView>(R.id.shopee_authorize)
        val shopeeNotYourAccount =
            findViewById<TextView>(R.id.not_your_account)

        // The back click listener is set at the end of this block for both layouts
        run {
            // nextPage 2 shows the authorize container with name, phone and avatar; any other
            // value, including the default 1 and null, shows the confirmation list.
            if (nextPage != null && nextPage == 2) {

                containerShopeeOauth.visibility = View.VISIBLE
                containerLogined.visibility = View.GONE

                if (pageTitle?.isNotEmpty() == true) {
                    findViewById<TextView>(com.facebook.R.id.title).text = pageTitle
                }

                findViewById<TextView>(R.id.name).text = displayInfo?.nameForDisplay

                findViewById<TextView>(R.id.phone).text = displayInfo?.phone

                val imageLoader = ServiceRouter.instance.getService(ImageLoader2::class.java)!!
                // The avatar loads only when a URL exists; otherwise the head image stays as the
                // layout defines it.
                displayInfo?.avatarUrl?.let { avatarUrl ->
                    imageLoader.preloadImage(this, avatarUrl, findViewById<ImageView>(R.id.head))
                }

            } else {

                containerShopeeOauth.visibility = View.GONE
                containerLogined.visibility = View.VISIBLE

                if (pageTitle?.isNotEmpty() == true) {
                    findViewById<TextView>(R.id.login_title).text = pageTitle
                }

                val infoContainer = findViewById<LinearLayout>(R.id.ll_user_info)
                // Cleared first so that the list holds only the rows added below.
                infoContainer.removeAllViews()

                // The phone row is always added, with an empty value when there is no display
                // info; the name row and the ID row each come after a divider and appear only when
                // their value is non-empty.
                infoContainer.addView(
                    createInfoRow(
                        this, ResourceUtil.getString(R.string.spp_app_login_exist_number_id_confirm_spp_phone),
                        displayInfo?.phone ?: ""
                    )
                )

                displayInfo?.run {
                    if (this.nameForDisplay.isNullOrEmpty()) {
                        // skip
                    } else {
                        infoContainer.addView(createDivider(this@THVNLinkShopeeActivity))
                        infoContainer.addView(
                            createInfoRow(
                                this@THVNLinkShopeeActivity,
                                ResourceUtil.getString(
                                    R.string.spp_app_login_exist_number_id_confirm_kyc_name
                                ),
                                this.nameForDisplay ?: ""
                            )
                        )
                    }

                    if (this.userIdNo.isNullOrEmpty()) {
                        // skip
                    } else {
                        infoContainer.addView(createDivider(this@THVNLinkShopeeActivity))
                        infoContainer.addView(
                            createInfoRow(
                                this@THVNLinkShopeeActivity,
                                ResourceUtil.getString(
                                    R.string.spp_app_login_exist_number_id_confirm_id_number
                                ),
                                this.userIdNo ?: ""
                            )
                        )
                    }
                }
            }

            mActionBar?.setBackClickListener(ClickListener(this, 1))
        }


        // Each button is labelled and made clickable only when its action exists; otherwise it
        // keeps the text from the layout and gets no click listener from here.
        actions?.highlightButton?.let { action ->
            shopeeAuthorize.text = action.title
            DebounceView<View>(shopeeAuthorize)
                .setDebouncedClickListener(ButtonClickListener(0, action, this))
        }

        actions?.denyButton?.let { action ->
            shopeeNotYourAccount.text = action.title
            DebounceView<View>(shopeeNotYourAccount)
                .setDebouncedClickListener(ButtonClickListener(0, action, this))
        }

        // All these observers are bound to this activity's lifecycle and route view-model results
        // to the activity's handlers, such as LinkShopeeSuccessHandler for loginSuccess.
        viewModel.loadingState.observe(this, LambdaObserver(0, ActivityLoadingObserver(this)))
        viewModel.loginSuccess.observe(this, LiveDataObserver(LinkShopeeSuccessHandler(this), 1))
        viewModel.loginResult.observe(this, SimpleObserver<Boolean>(0, LinkShopeeReadyCallback(this)))
        // Like the ones above, this observer is tied to the activity lifecycle and gets the
        // latest value again when the activity becomes active.
        viewModel.preLoginResult.observe(this, DispatchObserver(LinkShopeeReadyListener(this), 2))
        viewModel.loginResponse.observe(this, LoadingStateObserver2(this, 1))

        // flowTraceId is Logger2.md5Hex of the token bytes. It is empty when the token is null or
        // empty, or when the encoding lookup throws UnsupportedEncodingException, and
        // buildAnalyticsParams adds it to every payload.
        flowTraceId =
            userLoginToken?.takeUnless { TextUtils.isEmpty(it) }?.let { userLoginToken ->
                try {
                    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    Logger2.md5Hex((userLoginToken as java.lang.String).getBytes("UTF_8"))
                } catch (e: UnsupportedEncodingException) {
                    ""
                }
            } ?: ""

        // Starting the timer here means the onResume that follows creation does not start it
        // again, because the value is no longer null.
        startTimeMillis = System.currentTimeMillis()
        androidx.appcompat.a_2.p(buildAnalyticsParams())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The leave event is sent after the base back handling has run.
        reportLeavePage("click back button")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent == null) return

        val authCode = intent.extras?.getString("authCode")
        // Without an authCode there is nothing to exchange, so the intent is only logged.
        if (authCode == null) {
            Logger2.info("LinkShopeeActivity", "loginWithShopee authCode = null")
            return
        }
        // Reuses the terms, token and login method that setupViews already loaded, so this relies
        // on setupViews having run first.
        viewModel.loginWithShopee(
            this,
            authCode, terms, userLoginToken, loginMethod
        )
    }

    override fun onResume() {
        super.onResume()
        if (startTimeMillis == null) {
            startTimeMillis = System.currentTimeMillis()
            androidx.appcompat.a_2.p(buildAnalyticsParams())
        }
    }

    override fun onStop() {
        super.onStop()
        // Tells moving to another screen in this app (this package's process is still foreground)
        // apart from leaving the app; a null process list counts as not foreground.
        if (shouldCheckForeground) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            val appOnForeground = activityManager.runningAppProcesses?.any {
                it.processName == packageName && it.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            } ?: false
            Logger2.debug("LinkShopeeActivity", "onStop appOnForeground: $appOnForeground")
            reportLeavePage(if (appOnForeground) "navigate to next page" else "switch app")
            shouldCheckForeground = false
        }
    }

    override fun finish() {
        super.finish()
    }

    override val linkViewModel: LoginOTPViewModel
        get() = viewModel

    /**
     * Reads back what onSaveInstanceState wrote. Missing ints fall back to the defaults, and Gson
     * returns null for a null JSON string, so displayInfo and actions become null when nothing was
     * stored; terms is replaced only when a stored value exists.
     */
    private fun parseFromKvStorage() {
        userLoginToken = mmkv.getString("LINK_SHOPEE_USER_LOGIN_TOKEN", null)
        loginMethod = mmkv.getInt("LINK_SHOPEE_LOGIN_METHOD", defaultLoginMethod)
        otpToken = mmkv.getString("LINK_SHOPEE_OTP_TOKEN", null) ?: ""
        mmkv.getString("LINK_SHOPEE_TERMS", null)?.let {
            val listType = object : TypeToken<ArrayList<TermOperation>>() {}.type
            terms = GsonHolder.gson.fromJson<ArrayList<TermOperation>>(it, listType)
        }
        displayInfo = GsonHolder.gson.fromJson(
            mmkv.getString("LINK_SHOPEE_DISPLAY_INFO", null), DisplayUserInfo::class.java
        )

        nextPage = mmkv.getInt("LINK_SHOPEE_DISPLAY_NEXT_PAGE", defaultNextPage)
        pageTitle = mmkv.getString("LINK_SHOPEE_DISPLAY_PAGE_TITLE", "")
        actions = GsonHolder.gson.fromJson(
            mmkv.getString("LINK_SHOPEE_ACTIONS", null), Actions::class.java
        )

        // The store is cleared after one read, so a later launch without saved state cannot pick
        // up this session's tokens.
        mmkv.clear()
    }

    /**
     * State goes to MMKV rather than to the Bundle. Any exception is logged and dropped, so a
     * failed write leaves the store partly filled or unchanged.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            mmkv.putString("LINK_SHOPEE_USER_LOGIN_TOKEN", userLoginToken)
            // Null ints are stored as the defaults because MMKV putInt takes a non-null value.
            mmkv.putInt("LINK_SHOPEE_LOGIN_METHOD", loginMethod ?: defaultLoginMethod)
            mmkv.putString("LINK_SHOPEE_OTP_TOKEN", otpToken)

            mmkv.putString(
                "LINK_SHOPEE_DISPLAY_INFO", GsonHolder.gson.toJson(displayInfo)
            )
            mmkv.putString("LINK_SHOPEE_TERMS", GsonHolder.gson.toJson(terms))

            mmkv.putInt("LINK_SHOPEE_DISPLAY_NEXT_PAGE", (nextPage ?: defaultNextPage))
            mmkv.putString("LINK_SHOPEE_DISPLAY_PAGE_TITLE", pageTitle)
            mmkv.putString("LINK_SHOPEE_ACTIONS", GsonHolder.gson.toJson(actions))

            // Marks V2 in LoginConfig each time this state is saved.
            LoginConfig.markShopeeVersion(LoginConfig.ShopeeVersion.V2)
        } catch (e: Exception) {
            Logger2.debug(
                "LinkShopeeActivity",
                StringBuilder("THVNLinkShopeeActivity-->save data exception=").append(e).toString()
            )
        }
    }

    /**
     * has_kyc_info is true only for a non-empty ID number; has_shopee_account is true only when
     * the highlight button has type 3, and false when there are no actions.
     */
    fun buildAnalyticsParams(): JsonObject {
        val custom = JsonObject()
        custom.addProperty(
            "has_kyc_info", displayInfo?.userIdNo?.let { it.isNotEmpty() } ?: false)
        custom.addProperty("has_shopee_account", actions?.highlightButton?.takeIf { button ->
            button.type == 3
            }?.let { true } ?: false)
        custom.addProperty("flow_trace_id", flowTraceId)
        return custom
    }

    /**
     * Same payload as buildAnalyticsParams plus a popup_type field.
     */
    fun buildCreateAccountParams(): JsonObject {
        val params = buildAnalyticsParams()
        params.addProperty("popup_type", "create a new shopee account")
        return params
    }

    private companion object {
        private const val NO_FLAG = 0

        /**
         * Builds a full-width vertical row with a small grey label above a larger value; top,
         * right and bottom padding share one value computed by b_2.m, and the left padding is 0.
         */
        private fun createInfoRow(
            context: Context, label: String?, value: String?
        ): LinearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val horizontalPadding = androidx.camera.core.impl.utils.b_2.m(context, 12f).toInt()
                setPadding(NO_FLAG, horizontalPadding, horizontalPadding, horizontalPadding)

                addView(TextView(context).apply {
                    text = label
                    textSize = 12f
                    setTextColor(ResourceUtil.getColor(R.color.black54))
                })

                addView(TextView(context).apply {
                    text = value
                    textSize = 16f
                    TextViewCompat.setTextAppearance(this, R.style.RobotoM)
                    setTextColor(ResourceUtil.getColor(R.color.black87))
                    setPadding(NO_FLAG, androidx.camera.core.impl.utils.b_2.m(context, 6f).toInt(), NO_FLAG, NO_FLAG)
                })
            }

        /**
         * A full-width separator placed between the info rows, with its height from b_2.m at 0.5f.
         */
        private fun createDivider(context: Context): View = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                androidx.camera.core.impl.utils.b_2.m(context, 0.5f).toInt()
            )
            setBackgroundColor(ResourceUtil.getColor(R.color.black09))
        }


    }
}

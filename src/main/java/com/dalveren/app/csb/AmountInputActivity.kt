/*
 * Collects an amount and a description for a checkout that starts from an NFC sticker, then passes
 * them to a payment-selection route. onPageCreated reads the entry source and sticker props from
 * the intent and wires up the amount and memo fields. For the sticker entry, each onResume posts a
 * checkout-page request, and the reply in onCheckoutPageLoaded fills the view model's checkout
 * info, raw page data and medium index. updateNextButtonState enables Next only when that data is
 * present, no request is in flight and the amount is positive; onNextClick packs the view model
 * state into navigator props. Key and touch dispatch switch between the system input method and
 * KeyboardManager's custom keyboard, and lifecycle hooks log back, exit and screenshot actions.
 */
package com.dalveren.app.csb

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.beeasy.toppay.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.csb.handler.CsbErrorHandler
import com.dalveren.app.csb.model.NFCPropsData
import com.dalveren.app.csb.network.CsBCheckoutInfo
import com.dalveren.app.csb.network.NfcCheckoutPageCallback
import com.dalveren.app.csb.network.ReqCScanBCheckoutPageGet
import com.dalveren.app.csb.network.RespCScanBCheckoutPageGet
import com.dalveren.app.csb.tracking.TrackingHelper
import com.dalveren.app.csb.viewmodel.CsBViewModel
import com.dalveren.app.databinding.AmountInputBinding
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.common.DataStoreHolder
import com.dalveren.app.util.ProcessUtil
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.NavigatorJson
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayRequest

class AmountInputActivity : BaseActivity() {

    companion object {
        /**
         * Passed as the action bar style in onActionBarConfigured.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Reads the "extra_props_data" parcelable. API 33 and later use the typed overload, and
         * older releases use the deprecated untyped one with a safe cast, so an extra of another
         * type yields null instead of throwing. A missing extra also gives null.
         */
        fun parseNfcProps(intent: Intent): NFCPropsData? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("extra_props_data", NFCPropsData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("extra_props_data") as? NFCPropsData
            }
        }
    }

    private var hostActivity: AmountInputActivity? = null
    internal lateinit var binding: AmountInputBinding
    private var nfcProps: NFCPropsData? = null
    private var pendingAmount: Long? = null
    private var lastClickTime: Long? = null

    /**
     * Blocks repeated Next taps. onNextClick sets it before navigating and clears it only when
     * checkout data is missing. Otherwise it stays set until the next onResume clears it.
     */
    private var isSubmitting = false

    /** The merchant and store of the last banner request; a new pair requests the banner again. */
    var lastMerchantId: Long? = null
    var lastStoreId: Long? = null

    /** Whether the login result and the page view were tracked for this page. */
    var hasReported = false
    var hasReported2 = false
    private var screenshotTracked = false
    /**
     * Copied from the intent in onPageCreated; onResume fetches the checkout page only when it
     * equals "NfcSticker".
     */
    private var entryRefer = ""

    /**
     * Created on first access and scoped to this activity, so the checkout state it holds survives
     * configuration changes.
     */
    val viewModel: CsBViewModel by lazy {
        ViewModelProvider(this).get(CsBViewModel::class.java)
    }

    /**
     * Set when the activity is constructed and reset at every onStop, so each exit duration counts
     * from creation or from the previous stop.
     */
    private var pageStartTime = System.currentTimeMillis()

    /**
     * Lets the first fetch run without the loading indicator; later fetches from onResume show it.
     */
    private var firstResume = true

    /**
     * Logs at most one screenshot action per activity instance, because screenshotTracked is set
     * here and never cleared. It is registered in onResume and unregistered in onStop, so only
     * screenshots taken while the page is resumed are seen.
     */
    private val screenshotListener = object : ScreenshotListener {
        override fun onScreenshot(event: ScreenshotEvent) {
            if (screenshotTracked) return
            // Returns before marking the screenshot as tracked, so a screenshot taken before the
            // checkout page loads is ignored and a later one can still be logged.
            val checkoutInfo = viewModel.networkManager ?: return

            val qrType = checkoutInfo.qrType.toString()
            val storeId = checkoutInfo.storeId.toString()
            val merchantType = TrackingHelper.getTypeLabel(checkoutInfo)
            val sn = nfcSn
            // PageTrackingProvider always returns "SPP_AMOUNT_INPUT", so that is the page_name
            // sent here.
            val pageName = pageTracking.getPageTrackingInfo().pageId

            val info = Info.action(
                "action_screenshot",
                Info.InfoBuilder.builder().withPageType("shopee_pay_as_all_page"),
                JsonObject().apply {
                    addProperty("page_name", pageName)
                    addProperty("store_id", storeId)
                    addProperty("platform", "APP")
                    addProperty("product_flow", "csb")
                    addProperty("order_sn", sn)
                    addProperty("qr_type", qrType)
                    addProperty("merchant_type", merchantType)
                },
            )
            UserActionV3.create(TrackingEvent(info)).log()
            screenshotTracked = true
        }
    }

    private val pageTracking = PageTrackingProvider()

    override fun getPageName() = "shopee_pay_as_pay_to"

    /**
     * Empty when no sticker props were parsed. onNextClick, the tracking calls and the screenshot
     * payload all read it.
     */
    val nfcSn: String
        get() = nfcProps?.nfcContent ?: ""

    override fun onPageCreated(savedInstanceState: Bundle?) {
        hostActivity = this

        val entryRefer = intent.getStringExtra("extra_entry_refer") ?: ""
        this.entryRefer = entryRefer
        // Only the "NfcSticker" entry parses props. Any other value reports error -1100 through
        // CsbErrorHandler and leaves nfcProps null, and onResume then skips the fetch.
        nfcProps = when (entryRefer) {
            "NfcSticker" -> parseNfcProps(intent)

            else -> {
                CsbErrorHandler.handleError(this, viewModel, -1100, "", null)
                null
            }
        }

        val root = layoutInflater.inflate(R.layout.activity_amount_input, null, false)
        binding = AmountInputBinding.bind(root)
        setPageView(root)

        // Kept blank until onCheckoutPageLoaded sets the merchant name from the fetched checkout
        // info.
        binding.tvMerchantName.text = ""

        binding.btnNext.setOnClickListener {
            onNextClick()
        }

        // Re-checks the Next button on every amount change, because the amount is one of its three
        // conditions.
        binding.moneyAmountInput.onAmountChanged = {
            updateNextButtonState()
        }

        // The custom keyboard's confirm key, which shows the close-button text set below, only
        // drops focus from the amount field.
        binding.moneyAmountInput.onKeyConfirm = {
            binding.moneyAmountInput.clearFocus()
        }

        binding.moneyAmountInput.keyConfirmText =
            getString(R.string.amount_input_keyboard_close_button)

        // Focus on either field also tracks its checkout action (input_amount, enter_description).
        val amountFocusTracker = InputAmountFocusListener(this)
        // Gaining focus in the amount field clears focus from the memo field, and the memo
        // listener below does the reverse, so at most one of the two keeps focus.
        binding.moneyAmountInput.externalFocusChangeListener = View.OnFocusChangeListener { view, amountInputHasFocus ->
            if (amountInputHasFocus) {
                binding.etMemo.clearFocus()
            }
            amountFocusTracker.onFocusChange(view, amountInputHasFocus)
        }

        binding.etMemo.addTextChangedListener(AmountTextWatcher(this))

        val descriptionFocusTracker = DescriptionFocusListener(this)
        binding.etMemo.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding.moneyAmountInput.clearFocus()
            }
            descriptionFocusTracker.onFocusChange(view, hasFocus)
        }
    }

    override fun onActionBarConfigured(config: ActionBar.ActionBarConfig) {
        config.setType(1)
        config.title = R.string.wallet_pay_to
        config.style = DEFAULT_VALUE
    }

    /**
     * Hides both the custom keyboard and the system input method before the re-entry check, so a
     * repeated tap still closes them. If checkout info or raw page data is missing, the guard is
     * released so the user can tap again. Otherwise it logs a "next" action and navigates with the
     * guard still set.
     */
    internal fun onNextClick() {
        KeyboardManager.getInstance().dismiss(this)
        currentFocus?.let { focus ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(focus.windowToken, 0)
        }

        if (isSubmitting) return
        isSubmitting = true

        val checkoutInfo = viewModel.networkManager
        val rawCheckoutInfo = viewModel.pageData
        // The view model value read as the entered amount. It is sent as inputAmount, and
        // updateNextButtonState requires it to be above zero.
        val userEnteredAmount = viewModel.lastUpdateTime
        val nfcSn = nfcSn

        if (checkoutInfo == null) {
            isSubmitting = false
            Logger2.warn("AmountInputActivity", "onNextClick checkoutInfo is null")
            return
        }

        if (rawCheckoutInfo == null) {
            isSubmitting = false
            Logger2.warn("AmountInputActivity", "onNextClick rawCheckoutInfo is null")
            return
        }

        trackCheckoutAction(checkoutInfo, "next")
        Logger2.info("AmountInputActivity", "onNextClick nfcSN=$nfcSn amount=$userEnteredAmount")

        // Nested objects such as pageData, promoInfo, promptPayInfo and merchantInfo are
        // serialized with NavigatorJson.gson and stored as string properties. viewModel.lastError
        // is sent as the description.
        val navigatorProps = JsonObject().apply {
            addProperty("entryRefer", "NfcSticker")
            addProperty("nfcSn", nfcSn)
            addProperty("mediumIndex", viewModel.mediumIndex)
            addProperty("inputAmount", userEnteredAmount)
            addProperty("fromSource", "csb_nfc")
            addProperty("pageData", NavigatorJson.gson.toJson(rawCheckoutInfo))
            addProperty("description", viewModel.lastError)
            // This value was checked non-null above on the same thread, so this block reads the
            // same checkout info the guard tested.
            viewModel.networkManager?.let { info ->
                addProperty("displayPicture", info.logo)
                addProperty("displayName", info.merchantName)
                addProperty("merchantId", info.merchantId)
                addProperty("storeId", info.storeId)
                addProperty("qrType", info.qrType)
                addProperty("promoInfo", NavigatorJson.gson.toJson(info.promoInfo))
                addProperty("promptPayInfo", NavigatorJson.gson.toJson(info.promptPayInfo))
                addProperty("merchantInfo", NavigatorJson.gson.toJson(info.merchantInfo))
                addProperty("promoIds", info.promoIds)
            }
        }

        ShopeeApplication
            .getInstance()
            .userComponent
            .navigator
            .navigate(
                this,
                navigatorProps,
                NavigationPath.ofPath("rn/@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB"),
            )
    }

    /**
     * Logs the named action ("next" from onNextClick, "back" from onBackPressed) with merchant,
     * store, QR type, the two TrackingHelper labels and the sticker serial. It reaches the tracker
     * through pageTracker, which injectComponent assigns.
     */
    fun trackCheckoutAction(checkoutInfo: CsBCheckoutInfo, action: String) {
        val qrType = checkoutInfo.qrType.toString()
        val merchantId = checkoutInfo.merchantId.toString()
        val storeId = checkoutInfo.storeId.toString()
        val merchantType = TrackingHelper.getTypeLabel(checkoutInfo)
        val merchantLocation = TrackingHelper.parseValidCode(checkoutInfo)
        val sn = nfcSn
        pageTracker.logAction(JsonObject().apply {
            addProperty("url_type", "app_url")
            addProperty("from_source", "csb_nfc")
            addProperty("merchant_id", merchantId)
            addProperty("store_id", storeId)
            addProperty("product_flow", "csb")
            addProperty("order_sn", sn)
            addProperty("platform", "APP")
            addProperty("qr_type", qrType)
            addProperty("merchant_type", merchantType)
            addProperty("merchant_location", merchantLocation)
        }, action)
    }

    /**
     * Clears any amount error on every call. Next is enabled only when checkout info is present,
     * viewModel.loaded is false (no fetch in flight) and the amount is positive. For example,
     * loaded info with an amount of 1500 gives an enabled button at alpha 1.0, while an amount of
     * 0 gives a disabled button at 0.5.
     */
    internal fun updateNextButtonState() {
        binding.tvAmountError.visibility = View.GONE
        binding.tvAmountError.text = null
        val hasAmount = viewModel.networkManager != null &&
            !viewModel.loaded &&
            viewModel.lastUpdateTime > 0
        binding.btnNext.isEnabled = hasAmount
        binding.btnNext.alpha = if (hasAmount) 1.0f else 0.5f
    }

    /**
     * Runs before normal key dispatch and always returns the superclass result. If the focused
     * input is registered with KeyboardManager, the system input method is hidden so only the
     * custom keyboard shows. If the input is focused but not registered, the custom keyboard is
     * dismissed. If the found view has no focus, the system input method is hidden, and on
     * key-down the view loses focus and the custom keyboard closes.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let { keyEvent ->
            val manager = KeyboardManager.getInstance()
            val isKeyDown = keyEvent.action == KeyEvent.ACTION_DOWN
            val focus = KeyboardManager.findFocusedInput(this)
            if (focus != null) {
                if (focus.hasFocus()) {
                    if (manager.containsView(focus)) {
                        focus.windowToken?.let { token ->
                            (getSystemService(
                                Context.INPUT_METHOD_SERVICE,
                            ) as InputMethodManager).hideSoftInputFromWindow(token, 2)
                        }
                    } else {
                        manager.dismiss(this)
                    }
                } else {
                    focus.windowToken?.let { token ->
                        (getSystemService(
                            Context.INPUT_METHOD_SERVICE,
                        ) as InputMethodManager).hideSoftInputFromWindow(token, 2)
                    }
                    if (isKeyDown) {
                        focus.clearFocus()
                        manager.dismiss(this)
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event goes straight to the superclass without any keyboard handling.
        if (ev == null) return super.dispatchTouchEvent(ev)

        // 先执行原有的事件分发，让输入框等控件能够处理触摸事件
        val result = super.dispatchTouchEvent(ev)

        // This keyboard handling runs after the superclass has dispatched the touch, and the
        // superclass result is returned unchanged, so it never consumes or blocks the touch
        // itself.
        val manager = KeyboardManager.getInstance()
        val isActionDown = ev.action == MotionEvent.ACTION_DOWN
        val focus = KeyboardManager.findFocusedInput(this)

        // 检查触摸是否在焦点视图之外
        val isTouchOutside = KeyboardManager.isTouchOutside(focus, ev)

        if (!isTouchOutside) {
            // 如果触摸在焦点视图内，根据焦点状态进行相应处理
            if (focus.hasFocus()) {
                if (manager.containsView(focus)) {
                    // 关闭系统输入法
                    focus.windowToken?.let {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(it, 2)
                    }
                    // 显示自定义键盘
                    manager.showKeyboard(this, focus, null).bindInputView(focus)
                } else {
                    // 其他情况，关闭键盘
                    manager.dismiss(this)
                }
            } else {
                // 没有焦点，关闭输入法和键盘
                focus.windowToken?.let {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(it, 2)
                }
                if (isActionDown) {
                    focus.clearFocus()
                    manager.dismiss(this)
                }
            }
        } else {
            // 触摸在焦点视图之外
            if (focus != null) {
                // A touch outside the field but inside its parent view is ignored, so taps on the
                // field's container keep focus and the keyboard open.
                val parent = focus.parent as? View
                // 检查是否在父视图之外
                if (parent == null || KeyboardManager.isTouchOutside(parent, ev)) {
                    // 触摸在父视图之外，关闭系统输入法
                    if (focus.windowToken != null && isActionDown) {
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(focus.windowToken, 2)
                    }
                    // 检查自定义键盘状态
                    val keyboardRef = manager.keyboardViews[toString()]
                    // Custom keyboard views are stored in the manager's map under this activity's
                    // toString(), the same key onDestroy removes.
                    val keyboard = keyboardRef?.get()
                    if (keyboard != null && KeyboardManager.isTouchOutside(keyboard, ev)) {
                        // 触摸在键盘之外，关闭键盘
                        if (isActionDown) {
                            focus.clearFocus()
                            manager.dismiss(this)
                        }
                    } else {
                        // 触摸在键盘内或不存在键盘，只清除焦点
                        if (keyboard == null && isActionDown) {
                            focus.clearFocus()
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Builds AmountInputComponent from an ActivityModule and the user component and fills the
     * base-class fields from it. pageTracker and loadingController, which tracking and fetching
     * use, are assigned only here.
     */
    override fun injectComponent(appUserComponent: AppUserComponent) {
        val activityModule = ActivityModule(this)
        val component = AmountInputComponent(activityModule, appUserComponent)
        eventBusHelper = appUserComponent.eventBusHelper()
        eventBusUtil = appUserComponent.eventBusUtil()
        loadingController = component.loadingProvider.get()
        alertBar = component.commonViewProvider.get()
        navigator = component.utilsProvider.get()
        tabTracker = appUserComponent.trackingService
        pageTracker = component.trackingProvider.get()
        userSession = appUserComponent.userSession()
        toolbarHelper = DataStoreHolder(appUserComponent.userSession())
        splitInstallManager = com.google.android.play.core.splitinstall.SplitInstallHelper(appUserComponent.userSession())
    }

    /**
     * The superclass handles the back press first. The "back" action is then logged only if
     * checkout info has loaded.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        val checkoutInfo = viewModel.networkManager
        if (checkoutInfo != null) {
            trackCheckoutAction(checkoutInfo, "back")
        }
    }

    override fun getPageTracking(): PageTrackingInfoProvider {
        return pageTracking
    }

    /**
     * Returns the same fixed page id on every call, and it is not marked with the true flag.
     */
    private class PageTrackingProvider : PageTrackingInfoProvider {
        override fun getPageTrackingInfo(): PageTrackingInfo {
            return PageTrackingInfo("SPP_AMOUNT_INPUT", false)
        }
    }

    /**
     * Dismisses the custom keyboard and removes this instance's entries from the manager's
     * keyboardViews and styles maps, which are keyed by toString(). The singleton manager then
     * holds nothing registered for this destroyed activity.
     */
    override fun onDestroy() {
        KeyboardManager.getInstance().dismiss(this)
        val manager = KeyboardManager.getInstance()
        manager.keyboardViews.remove(toString())
        manager.styles.remove(toString())
        super.onDestroy()
    }

    fun isSwipeBackEnabled() = false

    override fun onPause() {
        super.onPause()
    }

    /**
     * The checkout page is refetched on every resume, for example when returning from the
     * payment-selection route. Clearing isSubmitting at the end lets Next work again after that
     * return.
     */
    override fun onResume() {
        super.onResume()
        ShopeeApplication.getInstance().userComponent.screenshotAddon.registerListener(screenshotListener)
        if (entryRefer == "NfcSticker") {
            fetchCheckoutAndFillUi()
        } else {
            Logger2.warn("AmountInputActivity", "fetchCheckoutAndFillUi entryRefer=$entryRefer, skip (only NfcSticker supported)")
            updateNextButtonState()
        }
        isSubmitting = false
    }

    /**
     * Logs whether the app is still in the foreground. If checkout info exists, it logs
     * action_exit_page with the time since pageStartTime; for example, a start at 10000 ms and a
     * stop at 25500 ms sends "15500". It then unregisters the screenshot listener and restarts the
     * timer.
     */
    override fun onStop() {
        super.onStop()
        val isAppOnForeground = ProcessUtil.isAppInForeground(this)
        Logger2.info("AmountInputActivity", "page onStop appOnForeground: $isAppOnForeground")
        val checkoutInfo = viewModel.networkManager
        if (checkoutInfo != null) {
            val qrType = checkoutInfo.qrType.toString()
            val merchantId = checkoutInfo.merchantId.toString()
            val storeId = checkoutInfo.storeId.toString()
            val merchantType = TrackingHelper.getTypeLabel(checkoutInfo)
            val merchantLocation = TrackingHelper.parseValidCode(checkoutInfo)
            val sn = nfcSn
            val exitDuration = (System.currentTimeMillis() - pageStartTime).toString()
            pageTracker.logAction(
                JsonObject().apply {
                    addProperty("duration", exitDuration)
                    addProperty("url_type", "app_url")
                    addProperty("merchant_id", merchantId)
                    addProperty("store_id", storeId)
                    addProperty("product_flow", "csb")
                    addProperty("order_sn", sn)
                    addProperty("qr_type", qrType)
                    addProperty("platform", "APP")
                    addProperty("merchant_type", merchantType)
                    addProperty("merchant_location", merchantLocation)
                    addProperty("from_source", "csb_nfc")
                },
                "action_exit_page",
            )
        }
        ShopeeApplication.getInstance().userComponent.screenshotAddon.unregisterListener()
        pageStartTime = System.currentTimeMillis()
    }

    /**
     * An empty sticker serial reports error -1100, refreshes the button and sends nothing.
     * Otherwise the request is POSTed with the serial and four empty strings, and the reply
     * reaches onCheckoutPageLoaded through NfcCheckoutCallback wrapped in NfcCheckoutPageCallback.
     */
    private fun fetchCheckoutAndFillUi() {
        val sn = nfcProps?.nfcContent ?: ""
        if (sn.isEmpty()) {
            Logger2.warn("AmountInputActivity", "fetchCheckoutAndFillUi nfcSn empty, skip fetch")
            CsbErrorHandler.handleError(this, viewModel, -1100, "", null)
            updateNextButtonState()
            return
        }
        // Marks a request as in flight, which keeps Next disabled through updateNextButtonState
        // until onCheckoutPageLoaded clears the flag.
        viewModel.loaded = true

        val req = ReqCScanBCheckoutPageGet(sn, "", "", "", "")
        if (firstResume) {
            firstResume = false
        } else {
            // Shown on every fetch except the first; onCheckoutPageLoaded hides it.
            loadingController.show()
        }

        val gatewayRequest = GatewayRequest.Builder<Any?>()
            .path("/acquiring/v1/c-scan-b/nfc-checkout-page/get")
            .body(req)
            .responseClass(RespCScanBCheckoutPageGet::class.java)
            .method("POST")
            .build()
        GatewayDispatcher.getInstance().send(NfcCheckoutPageCallback(NfcCheckoutCallback(this)), gatewayRequest)
    }

    /**
     * Stores the returned checkout page and refreshes the merchant name and button state. Runs on
     * the UI thread from NfcCheckoutCallback, after NfcCheckoutPageCallback has parsed the raw
     * checkout info; failed requests arrive through its onError instead.
     */
    fun onCheckoutPageLoaded(data: RespCScanBCheckoutPageGet?) {
        loadingController.hide()
        viewModel.loaded = false
        val rawCheckoutInfo = data?.rawCheckoutInfo
        // A null response is only logged, so checkout info from an earlier fetch stays in the view
        // model.
        if (data == null) {
            Logger2.warn("AmountInputActivity", "fetchCheckoutAndFillUi data null")
        } else if (rawCheckoutInfo == null || !rawCheckoutInfo.isJsonObject) {
            // Raw checkout info that is missing or is not a JSON object is reported through
            // CsbErrorHandler with code 0, and the view model is left unchanged.
            CsbErrorHandler.handleError(this, viewModel, 0, "", null)
        } else {
            val checkoutInfo = data.checkoutInfo
            viewModel.pageData = rawCheckoutInfo.asJsonObject
            // If the parsed checkoutInfo is null while the raw object is valid, this stores null,
            // the merchant name is cleared and Next stays disabled.
            viewModel.networkManager = checkoutInfo
            viewModel.mediumIndex = data.mediumIndex
            binding.tvMerchantName.text = checkoutInfo?.merchantName ?: ""
        }
        // Runs on every branch, so the button reflects loaded now being false and whatever
        // checkout info remains.
        updateNextButtonState()
    }
}

/*
 * Shows a page that lists the verification channels for a phone number, built from JSON parsed out
 * of loginTrackingKey, and returns a result code to the caller when the user leaves. onPageCreated
 * inflates the layout, parses the data, fills the phone label and the list, and connects the
 * adapter to a SelectMethodListener. The confirm button goes through onBackPressed, so both exits
 * report the same result. injectComponent builds the LoginComponent and registers the activity
 * with it.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.login.BaseLoginActivity
import com.dalveren.app.web.WebRegister
import com.dalveren.protocol.shop.VcodeActionType

open class SelectOtpMethodActivity : BaseLoginActivity() {

    companion object {
        const val DEFAULT_RESULT = 0
    }

    private lateinit var parentView: View
    private lateinit var phoneNumberTv: TextView
    private lateinit var confirmBtn: TextView
    private lateinit var channelsRv: RecyclerView
    @JvmField
    var channelAdapter: VerifyMethodAdapter? = null
    @JvmField
    var verifyData: VerifyChannelData? = null

    /**
     * Starts as the SMS channel value, and nothing in this class writes it afterwards.
     */
    @JvmField
    var selectedMethod = VcodeActionType.SEND_SMS_OTP.value
    /**
     * Must hold the channel JSON before onPageCreated runs, because that is the only place it is
     * parsed.
     */
    @JvmField
    var loginTrackingKey: String = ""
    @JvmField
    var finishEnterActivityWhenBackPress: Boolean = false
    /**
     * Decides the result in onBackPressed: true gives DEFAULT_RESULT and false gives 2.
     */
    var isCancelled: Boolean = false

    final override fun onPageCreated(bundle: Bundle?) {
        parentView = layoutInflater.inflate(R.layout.spp_verify_select_method_layout, null, false)
        setPageView(parentView)

        // If parsing yields null, verifyData stays null: the phone label and the list stay empty,
        // and no adapter is created here.
        verifyData = WebRegister.GSON.fromJson(
            loginTrackingKey,
            VerifyChannelData::class.java
        )

        phoneNumberTv = parentView.findViewById(R.id.tvSelectPhoneNumber)
        confirmBtn = parentView.findViewById(R.id.tvConfirm)
        // Confirm does not act on the selection itself; it leaves through onBackPressed, so it
        // sets the same result as the back key.
        confirmBtn.setOnClickListener {
            onBackPressed()
        }
        channelsRv = parentView.findViewById(R.id.rvChannelMethods)
        channelsRv.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        verifyData?.let {
            phoneNumberTv.text = it.phone
            channelAdapter = VerifyMethodAdapter(it.channels)
            channelsRv.adapter = channelAdapter
        }

        // Runs after the let block, so the listener is attached only when an adapter exists; with
        // a null adapter this does nothing.
        channelAdapter?.listener = SelectMethodListener(this)
    }

    final override fun onActionBarConfigured(actionBarConfig: ActionBar.ActionBarConfig?) {
        // The non-null assertion means the base class must pass a config; type 1 with title 0 and
        // the back icon sets up the bar.
        actionBarConfig!!.setType(1)
        actionBarConfig.homeIcon = R.drawable.spp_actionbar_back_button
        actionBarConfig.title = 0
    }

    final override fun injectComponent(appComponent: AppUserComponent) {
        loginComponent = LoginComponent(ActivityModule(this), appComponent)
        // loginComponent must be assigned first because get() reads it.
        loginComponent.onOtpVerifyRequired(this)
    }

    /**
     * The result is set before super is called, so the caller sees 0 only when isCancelled was
     * set, and 2 otherwise, including after a confirm tap.
     */
    final override fun onBackPressed() {
        if (isCancelled) {
            setResult(DEFAULT_RESULT)
        } else {
            setResult(2)
        }
        super.onBackPressed()
    }

    fun getFlowName(): String {
        return "login"
    }

    final override fun getPageName(): String {
        return "select_otp_method"
    }

    final override fun getPageType(): String {
        return "shopee_pay_select_verification_method"
    }

}

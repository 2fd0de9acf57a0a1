/*
 * Shows a recovery screen with four actions: open the store page, clear app data, relaunch the
 * app, or open a report page. initSafeMode inflates the views, wires the click listeners and
 * highlights a starting button from a stored flag. It also shows a loading overlay and zeroes the
 * stored "crashCount". After 500 ms it collects the view model's state: a complete state
 * relaunches the app with "result_success", and any other state hides the overlay and shows an
 * error toast. onClick reports each tap to FlowReporter before acting, and selectButton keeps
 * exactly one button highlighted through selectedButton.
 */
package com.dalveren.app.safemode.presentation.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beeasy.toppay.R
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.LocaleMapper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.safemode.SafeModeManager
import com.dalveren.app.safemode.data.dao.SafeModeDao
import com.dalveren.app.safemode.presentation.viewmodel.SafeModeViewModel
import com.dalveren.app.ui.base.ConfirmCallback
import com.dalveren.app.ui.dialog.AppDialog
import com.dalveren.app.ui.webview.WebPageActivity_
import com.dalveren.app.util.DeviceInfo
import com.dalveren.app.util.LocaleContextWrapper
import com.dalveren.app.util.ProcessUtil
import com.dalveren.design.toast.ToastBuilder
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.materialdialogs.util.ColorUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SafeModeRecoverActivity: SafeModeActivity(), View.OnClickListener {

    companion object {
        /**
         * Written as the stored "crashCount" on the back-home path, the same zero that
         * initSafeMode writes.
         */
        const val DEFAULT_INDEX = 0
    }

    lateinit var loadingLayout: ViewGroup
    lateinit var resetShopee: TextView
    lateinit var updateShopee: TextView
    lateinit var backHome: TextView
    lateinit var reportIssue: TextView
    lateinit var loadingTitle: TextView
    lateinit var loadingMsg: TextView
    lateinit var viewModel: SafeModeViewModel

    /**
     * The button currently drawn in the primary style; it is null only until initSafeMode's first
     * selectButton call.
     */
    var selectedButton: TextView? = null

    /**
     * Passed unchanged as the "url" extra when the report button opens WebPageActivity_.
     */
    val reportUrl = "https://feedback.example/feedback-hub/api/v1/document/upload?feedbackId=%@&stream=true"

    /**
     * On API 24 and above, and only when ShopeeApplication.instance exists, the base context is
     * wrapped with the locale LocaleMapper maps from "en", so this screen's resources resolve
     * through that locale; otherwise the context is used as given.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ShopeeApplication.instance != null) {
            super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase, LocaleMapper.toLocale("en")))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun initSafeMode() {
        // The lateinit view fields must be assigned before selectButton or showLoading runs, since
        // both read them and would throw on an unassigned field.
        setContentView(R.layout.layout_safe_mode_recover_activity)
        loadingLayout = findViewById(R.id.loading_layout)
        resetShopee = findViewById(R.id.reset_shopee)
        updateShopee = findViewById(R.id.update_shopee)
        backHome = findViewById(R.id.back_home)
        reportIssue = findViewById(R.id.report_issue)
        loadingTitle = findViewById(R.id.loading_title)
        loadingMsg = findViewById(R.id.loading_msg)

        resetShopee.setOnClickListener(this)
        updateShopee.setOnClickListener(this)
        backHome.setOnClickListener(this)
        reportIssue.setOnClickListener(this)

        SafeModeDao.initPreferences(this)
        // Falls back to true when the key is absent or preferences are null. In that case update
        // is highlighted; when false, the update button is hidden and reset is highlighted
        // instead.
        val isLatest = SafeModeDao.preferences?.getBoolean("latestAppVersion", true) ?: true
        if (!isLatest) {
            updateShopee.visibility = View.GONE
            selectButton(resetShopee)
        } else {
            selectButton(updateShopee)
        }

        showLoading(resources.getString(R.string.sp_safe_mode_identify), resources.getString(R.string.sp_safe_mode_loading), true)

        ProcessUtil.isToppayApp()
        DeviceInfo.is64Bit()

        SafeModeDao.initPreferences(this)
        // commit writes synchronously, so the zero is stored before the state collection below
        // begins.
        SafeModeDao.preferences?.edit()?.putInt("crashCount", 0)?.commit()
        // Reset the in-memory crash counter
        SafeModeManager.crashCount = Int.MIN_VALUE
        viewModel = ViewModelProvider(this).get(SafeModeViewModel::class.java)
        // The coroutine is bound to this activity's lifecycle, and the 500 ms delay keeps the
        // loading overlay up at least that long. collect keeps running, so a later state emitted
        // after clearAppCache is handled by the same branch.
        lifecycleScope.launch {
            delay(500)
            viewModel.getState().collect {  safeModeState ->
                if (safeModeState.complete) {
                    relaunchApp("result_success")
                } else {
                    showLoading("", "", false)
                    val errorToast = resources.getString(R.string.sp_safe_mode_reset_failed)
                    ToastBuilder(errorToast, R.drawable.ic_notice_error).show()

                }
            }
        }
    }

    /**
     * Re-selecting the current button returns early. Otherwise the previous button, if any, gets
     * black87 text and the outline background, and the new one gets white text on btn_primary2.
     * For example, tapping reset while update is highlighted restyles update as outlined and reset
     * as primary.
     */
    fun selectButton(selected: TextView) {
        if (selectedButton == selected) {
            return
        } else {
            selectedButton?.setTextColor(resources.getColor(R.color.black87))
            selectedButton?.setBackgroundResource(R.drawable.button_outline)
            selected.setTextColor(resources.getColor(R.color.white))
            selected.setBackgroundResource(R.drawable.btn_primary2)
            selectedButton = selected
        }

    }

    /**
     * When show is false, the title and message are left as they were, so calls like
     * showLoading("", "", false) only hide the overlay.
     */
    fun showLoading(titleInput: String, msgInput: String, show: Boolean) {
        loadingLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            loadingTitle.text  = titleInput
            loadingMsg.text = msgInput
        }
    }

    /**
     * Every tap is reported before it is handled; an id matching no button is reported as unknown
     * and then ignored, because the second when has no else branch.
     */
    override fun onClick(view: View?) {
        FlowReporter.report(
            "safemode_app",
            when (view?.id) {
                R.id.update_shopee -> "safemode_manual_action_update"
                R.id.reset_shopee -> "safemode_manual_action_reset"
                R.id.back_home -> "safemode_manual_action_back"
                R.id.report_issue -> "safemode_manual_action_report"
                else -> "safemode_manual_action_unknown"
            },
            null
        )
        when (view?.id) {
            R.id.update_shopee -> {
                selectButton(updateShopee)
                val supported: Boolean = try {
                    val selfIntent = Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + this.packageName))
                    startActivity(selfIntent)
                    true
                } catch (ex: ActivityNotFoundException) {
                    false
                }

                if (!supported) {
                    val toastMsg = resources.getString(R.string.sp_cannot_find_local_market_app)
                    ToastManager.show(null, toastMsg)
                }
            }

            R.id.reset_shopee -> {
                selectButton(resetShopee)
                // AppDialog is used when this activity is a ConfirmCallback; otherwise a plain
                // MaterialDialogBuilder is used. Both are configured identically below.
                val builder = if (this is ConfirmCallback) {
                    AppDialog(this)
                } else {
                    MaterialDialog.MaterialDialogBuilder(this)
                }
                builder.title(resources.getString(R.string.sp_safe_mode_reset_shopee))
                builder.content(resources.getString(R.string.sp_safe_mode_reset_dialog_content))
                builder.cancelable(true)
                builder.titleColor(ColorUtil.resolve(resources.getColor(R.color.black87), builder.context))
                builder.canceledOnTouchOutside(true)
                builder.positiveColor(resources.getColor(R.color.primary))
                builder.positiveText(resources.getString(R.string.sp_safe_mode_reset_dialog_confirm))
                builder.negativeText(resources.getString(R.string.cancel))

                // Confirming shows the reset overlay and starts clearAppCache; its outcome arrives
                // through the state collected in initSafeMode, which either relaunches the app or
                // hides the overlay with an error toast. Cancelling only dismisses the dialog.
                builder.callback(object : MaterialDialog.ButtonCallback() {
                    override fun onPositive(dialog: MaterialDialog) {
                        showLoading(resources.getString(R.string.sp_safe_mode_reset_loading_title), resources.getString(R.string.sp_safe_mode_reset_loading_content), true)
                        viewModel.clearAppCache(application)
                    }

                    override fun onNegative(dialog: MaterialDialog) {

                    }
                })
                builder.show()
            }

            R.id.back_home -> {
                selectButton(backHome)
                // Repeats initSafeMode's reset of both the stored and in-memory counters, then
                // relaunches with an empty result string rather than "result_success".
                SafeModeDao.initPreferences(this)
                SafeModeDao.preferences?.edit()?.putInt("crashCount", DEFAULT_INDEX)?.commit()
                SafeModeManager.crashCount = Int.MIN_VALUE
                relaunchApp("")
            }

            R.id.report_issue -> {
                selectButton(reportIssue)
                val intent = Intent(this, WebPageActivity_::class.java)
                // If a WebPageActivity_ already exists in the task, the activities above it are
                // finished and that instance receives the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("url", reportUrl)
                startActivity(intent)
            }
        }
    }

    /**
     * Only delegates to the superclass; the screen's setup happens in initSafeMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

/*
 * Shows a screen that lists risk apps and keeps itself open: back press is ignored, and the screen
 * closes only when onResume finds no risk apps, when the SHOPEE-edition back button is tapped, or
 * when the user confirms turn-off. inflateBinding picks one of two layouts by DalneZo.environment,
 * and onCreate casts the binding to the same type to reach its views. Each app name from
 * viewModel.antiAppList goes on its own line behind a dot image span. Confirming turn-off clears
 * SHPSUtil.isInitialised and, if this is the task's only activity, navigates to the main page
 * before finishing.
 */
package com.dalveren.dalnezo.auth.shpssdk.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.beeasy.toppay.R
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalveren.dalnezo.auth.databinding.SppActivityAntiScamBinding
import com.dalveren.dalnezo.auth.databinding.SppActivityAntiScamShopeeBinding
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.ui.component.base.BaseDialog
import com.dalveren.ui.component.button.PButton
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.constant.AppEdition
import text.LogHelper

class AntiScamActivity : BaseBindingActivity<ViewBinding, AntiAppListViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes before any view model or view setup when the SDK is not initialized, so nothing
        // below runs in that case.
        if (!DalneZo.instance.initialized) {
            LogHelper.warn("AntiScamActivity", "onCreate, SdkEnv is not initialized, return")
            finish()
            return
        }

        viewModel.flagLiveData.value = false
        // Not dismissed: the screen stays until no risk app remains (onResume), and back is ignored.
        viewModel.dismissLiveData.value = false
        // The views stay nullable because either binding cast can fail, and each later step skips
        // a view that is still null.
        var safe1: TextView? = null
        var safe2: TextView? = null
        var turnOff: PButton? = null
        var backToShopee: PButton? = null
        var apps: TextView? = null
        if (AppEdition.SHOPEE == DalneZo.environment) {
            // This cast succeeds only while inflateBinding chose the SHOPEE layout under the same
            // environment check.
            val shopeeBinding = binding as? SppActivityAntiScamShopeeBinding
            if (shopeeBinding != null) {
                safe1 = shopeeBinding.exceptionSafeDot1
                safe2 = shopeeBinding.exceptionSafeDot2
                turnOff = shopeeBinding.exceptionTurnOff
                backToShopee = shopeeBinding.exceptionBackToShopee
                apps = shopeeBinding.exceptionApps
            }
        } else {
            val binding = binding as? SppActivityAntiScamBinding
            if (binding != null) {
                safe1 = binding.exceptionSafeDot1
                safe2 = binding.exceptionSafeDot2
                turnOff = binding.exceptionTurnOff
                backToShopee = binding.exceptionBackToShopee
                apps = binding.exceptionApps
            }
        }
        if (safe1 != null) {
            // The dot span replaces the first of the two spaces, so the second space is the gap
            // after the dot.
            val safe1Txt = SpannableString("  ")
            addDotSpan(safe1Txt, 0)
            safe1.text = safe1Txt
        }
        if (safe2 != null) {
            val safe2Txt = SpannableString("  ")
            addDotSpan(safe2Txt, 0)
            safe2.text = safe2Txt
        }
        if (turnOff != null) {
            turnOff.setBackgroundResource(R.drawable.spp_bg_btn_theme_radius_8_sp)
        }
        if (turnOff != null) {
            turnOff.setOnClickListener {
                SppAlertDialog(this@AntiScamActivity)
                    .titleInt(R.string.title_exit_anti_scam)
                    .description(R.string.desc_exit_anti_scam)
                    .primaryButton(R.string.turn_off) {
                        // Inside the builder lambda, `this` is the dialog and `it` is the pressed
                        // button, which dismissAndFinish uses to get a Context.
                        dismissAndFinish(this, it, this@AntiScamActivity)
                    }
                    .secondaryButton(R.string.cancel) {
                        // Cancel only closes the dialog, so the anti-scam screen stays open.
                        dismiss()
                    }
                    .show()
            }
        }
        if (AppEdition.SHOPEE == DalneZo.environment) {
            backToShopee?.setTextColor(
                ResourceUtil.getColor(R.color.sspk_base_color_A6000000)
            )
            backToShopee?.setBackgroundResource(R.drawable.spp_bg_btn_outline_17000000_radius_8_sp)
            backToShopee?.setOnClickListener {
                finish()
            }
        }
        if (AppEdition.SHOPEE == DalneZo.environment) {
            backToShopee?.visibility = View.VISIBLE
        } else {
            backToShopee?.visibility = View.GONE
        }
        viewModel.antiAppList.observe(
            this,
            Observer { shpssdk ->
                if (shpssdk == null) return@Observer
                try {
                    // The index stops a newline from being added after the last name. For example,
                    // names A and B build "  A\n  B", with dots at positions 0 and 4.
                    var index = DEFAULT_INDEX
                    val sb = StringBuilder()
                    val positionList = arrayListOf<Int>()
                    shpssdk.forEachIndexed { _, module ->
                        positionList.add(sb.length)
                        sb.append("  ").append(module.name)
                        if (index < shpssdk.size - 1) {
                            sb.append("\n")
                        }
                        index += 1
                    }
                    // Spans are added only after the whole text is built, because each recorded
                    // position is an offset into the final string.
                    val str = SpannableString(sb.toString())
                    positionList.forEach {
                        addDotSpan(str, it)
                    }
                    apps?.text = str
                } catch (ex: Exception) {
                    LogHelper.warn("AntiScamActivity", "parse spsExtType error: $ex")
                }
        })
    }

    override fun setupContent(bundle: Bundle) {}

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }

    override fun getViewModelClass(): Class<AntiAppListViewModel> {
        return AntiAppListViewModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Refreshes the list when the activity is reused. It is left unchanged when riskAppList
        // is null.
        SHPSUtil.riskAppList?.let {
            viewModel.antiAppList.value = it
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback can run off the main thread, so finish is posted with runOnUiThread. A null
        // or empty result means no risk app remains.
        SHPSUtil.getExtRiskInfo { apps ->
            if (apps.isNullOrEmpty()) {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    /**
     * Swaps the single character at positionStartIncluded for the dot drawable at its intrinsic
     * size. The position must lie inside the string.
     */
    fun addDotSpan(string: SpannableString, positionStartIncluded: Int) {
        val icon = ResourceUtil.getDrawable(R.drawable.spp_anti_scam_acc_app_dot)
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        string.setSpan(
            android.text.style.ImageSpan(icon), positionStartIncluded, positionStartIncluded + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /** The close button: leaves the screen, as the back-to-app button does. */
    fun onCloseClick() {
        finish()
    }

    fun navigateToMainPage() {
        // Only the SHOPEE_PAY and SHOPEE editions navigate. Other editions simply finish.
        if (listOf(AppEdition.SHOPEE_PAY, AppEdition.SHOPEE).contains(DalneZo.environment)) {
            SdkRegistry.modules.navigator?.navigate(this, NavigationPath.forPath("/n/MAIN_PAGE"), null)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return if (AppEdition.SHOPEE == DalneZo.environment) {
            SppActivityAntiScamShopeeBinding.inflate(inflater)
        } else {
            SppActivityAntiScamBinding.inflate(inflater)
        }
    }

    companion object {
        /**
         * Used both as the starting index for the list lines and as the index of the top task in
         * the running-task list.
         */
        const val DEFAULT_INDEX = 0

        fun dismissAndFinish(dialog: BaseDialog, button: PButton, activity: AntiScamActivity) {
            dialog.dismiss()
            // Clears the SDK's initialised flag before leaving the screen.
            SHPSUtil.isInitialised = false
            var topCount: Int? = null
            val activityMan = button.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // Only the top task is asked for. If it holds just one activity (this screen),
            // finishing would empty the task, so the main page is opened first.
            val runningTaskInfo = activityMan?.getRunningTasks(1)
            if (!runningTaskInfo.isNullOrEmpty()) {
                topCount = runningTaskInfo[DEFAULT_INDEX]?.numActivities
                LogHelper.info("AntiScamActivity", "risk clear, current activity num: $topCount")
                if (topCount == 1) {
                    activity.navigateToMainPage()
                }
            }
            // Skips finish when the activity is already finishing.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }
}

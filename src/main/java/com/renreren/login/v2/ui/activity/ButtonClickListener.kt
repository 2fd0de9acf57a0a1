/*
 * Click listener whose behaviour is chosen by kind. Kind 0 treats target as an Action and holder
 * as THVNLinkShopeeActivity, then branches on the action type: 1 logs in again, 3 shows the
 * security prompt and 4 opens a create-account confirmation dialog and tracks it. After any type,
 * including unknown ones, the button click is tracked and shouldCheckForeground is set. Any other
 * kind selects a tab.
 */
package com.renreren.login.v2.ui.activity

import android.view.View
import com.renreren.login.ui.activity.EmptyCallback
import com.renreren.login.ui.activity.MultiModeDialogClickListener
import com.renreren.login.v2.utils.DialogButtonListener
import com.beeasy.toppay.R
import com.google.android.material.tabs.TabLayout
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.dynamic.render.view.tab.v1.DUTabViewV1
import com.ixbevo.login.common.model.fromMethodCode
import com.ixbevo.login.common.net.Action
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.SecurityPromptManager

/**
 * target and holder must match kind, or the casts in onClick throw ClassCastException when the
 * view is clicked.
 */
internal class ButtonClickListener(
    private val kind: Int,
    private val target: Any,
    private val holder: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as Action).run {
                (holder as THVNLinkShopeeActivity).run {
                    when (type) {
                        1 -> {
                            // Logs in again through the activity's view model, converting the
                            // stored integer loginMethod with fromMethodCode.
                            viewModel.login(this, fromMethodCode(loginMethod), false)
                        }
                        3 -> {
                            // The safe call means no prompt is shown when SecurityPromptManager
                            // isn't registered.
                            ServiceRouter.instance.getService(SecurityPromptManager::class.java)?.showPrompt(this, true, EmptyCallback(), null);
                        }
                        4 -> { // confirm to make a new Spp account
                            val confirmAction = ConfirmAccountAction(this)
                            val cancelAction = CancelAccountAction(this)
                            // create() may return null, which is why show() uses a safe call. The
                            // positive button runs confirmAction and the negative button runs
                            // cancelAction.
                            val dialog = SppDialog.Builder(this).run {
                                layoutType = 0
                                cancelable = true
                                title = getString(R.string.spp_app_login_popup_create_new_spp_title)
                                content = getString(R.string.spp_app_login_popup_create_new_spp_content)
                                setPositiveButton(R.string.spp_app_login_popup_create_new_spp_continue, DialogButtonListener(confirmAction, 0))
                                setNegativeButton(R.string.spp_app_login_popup_create_new_spp_cancel, MultiModeDialogClickListener(cancelAction, 1))
                                create()
                            }
                            dialog?.show()
                            // Tracks the popup impression. The !! throws if no EventTracker is
                            // registered.
                            buildCreateAccountParams().let { createAccountParams ->
                                ServiceRouter.instance.getService(EventTracker::class.java)!!.trackBatch(
                                    "", arrayListOf(
                                        createAccountParams
                                    ), "popup", "shopee_pay_is_this_your_account")
                            }
                        }
                        else -> {
                        }
                    }
                    // This runs after every type branch, so each click is recorded with the
                    // action's title and type. The !! throws when EventTracker is missing.
                    ServiceRouter.instance.getService(EventTracker::class.java)!!.trackSession(buildAnalyticsParams().also {
                        it.addProperty("button_name", (target as Action).title)
                        it.addProperty("button_action", type)
                    }, "button", "", "shopee_pay_is_this_your_account")
                    shouldCheckForeground = true
                }

            }

            else -> (target as DUTabViewV1).run {
                // Both flags are set before select(), so they are already in place while the
                // selection is handled.
                userDriven = true
                selectionTracked = true
                (holder as TabLayout.Tab).select()
            }
        }
    }

}

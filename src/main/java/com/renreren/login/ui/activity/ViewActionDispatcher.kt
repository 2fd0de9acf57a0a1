/*
 * Dispatches view clicks in five modes chosen by opCode, each casting target to the type it needs.
 * Mode 0 builds a cancelable dialog whose positive button is a mode-0 DialogButtonClickListener,
 * so confirming starts the OTP-token login. Mode 1 passes a sticky banner's data to its action
 * listener, and mode 2 forwards the click to a wrapped listener. Mode 3 copies a task's debug
 * details to the clipboard and hides the panel. Any other opCode triggers login from the bottom
 * layout, tracks the recommended method and then forwards the click.
 */
package com.renreren.login.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.stickybanner.model.GenericProductBanner
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.StickyBanner
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView
import com.dalveren.sz.loadtask.utils.LoadTaskLogger
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.ui.LoginBottomUILayout
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.services.EventTracker

class ViewActionDispatcher(
    val target: Any?,
    val opCode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (opCode) {
            0 -> {
                val thvnLinkShopeeActivity = target as THVNLinkShopeeActivity
                val builder = SppDialog.Builder(thvnLinkShopeeActivity)
                builder.cancelable = true
                builder.title = thvnLinkShopeeActivity.getString(R.string.spp_login_authorize_with_sp_account_popup_title_create_new_account)
                builder.content = thvnLinkShopeeActivity.getString(R.string.spp_login_authorize_with_sp_account_popup_content_create_new_account)
                builder.setPositiveButton(R.string.spp_login_authorize_with_sp_account_popup_button_create_new_account,
                    DialogButtonClickListener(thvnLinkShopeeActivity, 0))
                // The cancel button gets DismissOnlyListener, so cancelling never reaches the
                // login code.
                builder.setNegativeButton(R.string.spp_login_authorize_with_sp_account_popup_button_cancel,
                    DismissOnlyListener())
                // create() may return null, in which case the click does nothing visible.
                val dialog = builder.create()
                if (dialog != null) {
                    dialog.show()
                }
            }

            1 -> {
                val stickyBanner = target as StickyBanner<GenericProductBanner>
                // A banner without data ignores the click, as does one without an action listener.
                val data = stickyBanner.data as GenericProductBanner?
                if (data != null) {
                    val actionClickListener = stickyBanner.actionClickListener
                    if (actionClickListener != null) {
                        actionClickListener.invoke(data)
                    }
                }
            }

            2 -> {
                // A null wrapped listener makes this mode a no-op.
                val viewClickListener = target as View.OnClickListener?
                if (viewClickListener != null) {
                    viewClickListener.onClick(view)
                }
            }

            3 -> {
                val taskDebugView = target as TaskDebugView
                // Four lines are copied in this order: index, task key, vid and URL, joined by
                // newline characters.
                try {
                    (taskDebugView.context.getSystemService("clipboard") as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("TaskInfo",
                            taskDebugView.indexView.text.toString() + "\n" + taskDebugView.taskKeyView.text.toString() + "\n"
                                    + taskDebugView.vidView.text.toString() + "\n" + taskDebugView.urlView.text.toString()))
                } catch (e: Throwable) {
                    // A failure while copying is logged and not rethrown, so the detail panel
                    // below is hidden either way.
                    LoadTaskLogger.logError(null, "copyDetailInfo", e)
                }
                taskDebugView.detailInfo.setVisibility(View.GONE)
            }

            else -> {
                val loginBottomUILayout = target as LoginBottomUILayout
                val commonViewModel = loginBottomUILayout.commonViewModel
                // With no check result yet, triggerLogin receives null.
                val loginCheckResult = LoginRemote.mergedLoginState.value
                val loginMethod = if (loginCheckResult != null) loginCheckResult.primarySheet else null
                // Login is triggered before tracking and before the layout's own listener runs.
                commonViewModel.triggerLogin(loginMethod)
                // The recommended method is sent as rcmd_method, and tracking is skipped when no
                // EventTracker service is registered.
                val rcmdMethod = loginBottomUILayout.rcmdMethod()
                val eventTracker = ServiceRouter.instance.getService(EventTracker::class.java)
                if (eventTracker != null) {
                    val params = android.support.v4.media.session.JsonObjects.b("rcmd_method", rcmdMethod)
                    eventTracker.trackSession(params, "login_with_method", "login_with_rcmd_method", "shopee_pay_login")
                }
                // The layout's own listener sees the click last, and only when one is set.
                val bottomUIListener = loginBottomUILayout.bottomUIListener
                if (bottomUIListener != null) {
                    bottomUIListener.onViewClick(view)
                }
            }
        }
    }
}

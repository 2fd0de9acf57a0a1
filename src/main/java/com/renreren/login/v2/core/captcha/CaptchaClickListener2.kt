/*
 * A single click listener whose behaviour is chosen by the type code given at construction, with
 * target and extra cast to what that branch expects. Type 0 tracks a captcha-popup cancel and
 * dismisses the captcha dialog. Type 1 passes a parcel card item to the card's action callback.
 * Any other type runs the option's own listener and dismisses the bottom sheet. A type paired with
 * the wrong arguments fails with a ClassCastException at click time.
 */
package com.renreren.login.v2.core.captcha

import android.app.Dialog
import android.view.View
import androidx.appcompat.a_2
import androidx.recyclerview.widget.RecyclerView
import com.renreren.login.v2.ui.activity.CaptchaResultListener
import com.renreren.login.v2.ui.widget.CaptchaDialog
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.ParcelItemAdapter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.ui.component.bottomsheet.adapter.BaseBottomSheetAdapter
import com.dalveren.ui.component.bottomsheet.adapter.OptionListAdapter
import com.ixbevo.merge_common.services.EventTracker

class CaptchaClickListener2 internal constructor(
    private val type: Int,
    private val target: Any?,
    private val extra: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val listener =
                    target as CaptchaManager.CaptchaListener?
                val dialog: Dialog = extra as CaptchaDialog
                if (listener != null) {
                    // The cast requires the listener to also be a CaptchaResultListener; its view
                    // model's phone number goes through a_2.f into the tracked event.
                    val pageName = (listener as CaptchaResultListener).viewModel.phoneNumber
                    ServiceRouter.getService(EventTracker::class.java)!!
                        .trackSession(
                            a_2.f(pageName),
                            "cancel",
                            "captcha_verification_popup",
                            "shopee_pay_login_enter_phone_number"
                        )
                }
                // The dismiss runs even when no listener was given, so the popup closes on every
                // cancel click.
                dialog.dismiss()
            }

            1 -> {
                val adapter = target as ParcelItemAdapter
                val holder: RecyclerView.ViewHolder = extra as ParcelItemAdapter.ParcelItemViewHolder
                // The position is read at click time, so the item is the one currently bound to
                // this row.
                val item = adapter.items[holder.adapterPosition]
                val message = adapter.cardView.getMessage()
                // Nothing is sent unless both the card's message and its callback are set.
                if (message != null) {
                    val callback = adapter.cardView.getCallback()
                    if (callback != null) {
                        val context = holder.itemView.context
                        callback.onActionClick(context, message, item)
                    }
                }
            }

            else -> {
                val adapter: BaseBottomSheetAdapter = target as OptionListAdapter
                val item = extra as OptionListAdapter.OptionItem
                item.clickListener?.onClick(v)
                // The item's own listener runs first, then the sheet closes; the
                // state-loss-allowing dismiss avoids an exception if state was already saved.
                adapter.fragment?.dismissAllowingStateLoss()
            }
        }
    }
}

/*
 * Routes one click to a handler chosen by the cb code given at construction, casting target to the
 * type that code expects. The handler is a delivery status card, a UI module, a plain function,
 * or, for any other code, an activity that opens a document picker.
 */
package com.dalveren.app.ext

import android.content.Intent
import android.view.View
import com.ixtefen.android.appkit.tools.AppTools
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card.DeliveryStatusCardView
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.rnlag.business.RNLagModule
import com.ixbevo.nfc.kyc.NfcKycDemoActivity

class DispatchingClickListener(private val target: Any, private val cb: Int) : View.OnClickListener {

    private companion object {
        const val RN_LAG_CB: Int = 2
        const val FUN_CB: Int = 0
        const val DELIVERY_STATUS_CARD_VIEW_CB: Int = 1;
    }

    override fun onClick(v: View?) {
        when (cb) {
            DELIVERY_STATUS_CARD_VIEW_CB -> {
                val area = target as DeliveryStatusCardView
                val message = area.message
                if (message != null) {
                    val vm = area.viewModel
                    if (vm != null) {
                        // Toggles the message's hidden flag and rebinds before the callback reads
                        // it.
                        message.hidden = !message.hidden
                        area.bindParcelItems(vm)
                        // Height change for rows beyond the first three, at 64dp each: five parcel
                        // items give 2 * 64dp.
                        val size = (vm.spxParcelItemViewModels.size - 3) * AppTools.dpToPx(64)
                        area.getCallback()?.onStatusChanged(message, (message?.hidden ?: false), size)
                    }
                }
            }

            RN_LAG_CB -> {
                val selfRN = target as UIModuleApi
                RNLagModule.onRNLagButtonClick(selfRN, v)
            }

            FUN_CB -> return (target as (View?) -> Unit).invoke(v)

            else -> {
                val nfcKyc = target as NfcKycDemoActivity
                nfcKyc.resultLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // Limits the picker to openable text documents of any subtype.
                    type = "text/*"
                })
            }
        }

    }
}

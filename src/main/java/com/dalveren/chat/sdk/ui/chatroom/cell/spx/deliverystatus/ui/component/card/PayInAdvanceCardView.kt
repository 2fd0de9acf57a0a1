/*
 * Extends the delivery status card with a pay-in-advance button and a view-order-details button,
 * showing at most one of them. It narrows the inherited message and callback getters, which also
 * changes what the base card and ParcelItemAdapter see. Parcel taps and the hidden check act only
 * on a ChatModelImpl message, and callbacks reach only a DeliveryStatusActionCallback.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card

import android.content.Context
import com.dalveren.chat.sdk.domain.model.ChatModelImpl
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusActionCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusItemViewModel
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.PayInAdvanceViewModel
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

class PayInAdvanceCardView(context: Context, parentView: CellHost?) :
    DeliveryStatusCardView(context, parentView) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {

        binding.payInAdvanceButton.setOnClickListener {
            // Calls onDetailClick only when both the message and the callback have the narrowed
            // types.
            getMessage()?.let { getCallback()?.onDetailClick(context, it) }
        }

        binding.viewOrderDetailsButton.setOnClickListener {
            iChatItemParentView?.dispatchEvent(ChatCallbackResult.Empty.instance)
        }

    }

    override fun bindViewModel(viewModel: DeliveryStatusItemViewModel) {
        // The base binding runs first. The button rules apply only to a PayInAdvanceViewModel, and
        // other models leave the button visibility as it was.
        super.bindViewModel(viewModel)
        (viewModel as? PayInAdvanceViewModel)?.let {
            if (it.spxPayInAdvanceButtonViewModel.isVisible && null != it.spxPayInAdvanceButtonViewModel.payInAdvancePrice) {
                binding.payInAdvanceButton.visibility = VISIBLE
                binding.viewOrderDetailsButton.visibility  = GONE
                // The price is wrapped in parentheses after a leading space, so 12.50 becomes
                // (12.50).
                binding.payInAdvanceButtonTv.text = " (" + it.spxPayInAdvanceButtonViewModel.payInAdvancePrice + ")"
            } else if (it.spxViewOrderDetailsButtonViewModel.isVisible) {
                binding.payInAdvanceButton.visibility = GONE
                binding.viewOrderDetailsButton.visibility  = VISIBLE
            } else{
                binding.payInAdvanceButton.visibility = GONE
                binding.viewOrderDetailsButton.visibility = GONE
            }

        }
    }

    override fun getCallback(): DeliveryStatusActionCallback? {
        return super.getCallback() as? DeliveryStatusActionCallback
    }

    override fun getMessage(): ChatModelImpl? {
        return super.getMessage() as? ChatModelImpl
    }

}

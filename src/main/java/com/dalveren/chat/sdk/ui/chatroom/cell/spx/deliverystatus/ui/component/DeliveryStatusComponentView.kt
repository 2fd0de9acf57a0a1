/*
 * Base class for delivery status chat cell views. It is a ConstraintLayout that holds the current
 * chat message, an optional view model of type T and the host cell, and it leaves binding and
 * click handling to subclasses.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.chat.sdk.domain.model.ChatModelBase
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusContract

abstract class DeliveryStatusComponentView <T: DeliveryStatusContract>(
    context: Context,
    private val parentView: CellHost?
) : ConstraintLayout(context) {

    @JvmField
    var message: ChatModelBase? = null

    fun setMessage(message: ChatModelBase?) {
        this.message = message
    }

    /**
     * Open so that subclasses can narrow the return type, as PayInAdvanceCardView does.
     */
    open fun getMessage(): ChatModelBase? {
        return message
    }

    var viewModel: T? = null

    abstract fun bindViewModel(viewModel: T)

    abstract fun onViewClicked()

    val iChatItemParentView: CellHost?
        get() = parentView
}

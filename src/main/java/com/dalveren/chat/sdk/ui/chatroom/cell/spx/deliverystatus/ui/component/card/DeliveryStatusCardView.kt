/*
 * Renders a delivery status card with a title, a list of parcels, an expand or collapse toggle and
 * an optional delivery address. The parcels appear through ParcelItemAdapter in a vertical
 * RecyclerView. The constructor inflates the layout and wires the list once, and bindViewModel
 * then fills it from a DeliveryStatusItemViewModel. When there are more than three parcels, the
 * message's hidden flag decides whether three or all of them are listed. Tapping the toggle only
 * sends an event to the host cell, so the list changes on the next bind. The adapter reads this
 * card's message and callback when a parcel row is clicked.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.AppTools
import com.dalveren.chat.sdk.databinding.ChatSdkSpxDeliveryStatusCardViewBinding
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback.DeliveryStatusCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusItemViewModel
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

open class DeliveryStatusCardView(
    context: Context, parentView: CellHost?
) : DeliveryStatusComponentView<DeliveryStatusItemViewModel>(context, parentView) {

    val binding: ChatSdkSpxDeliveryStatusCardViewBinding
    private val parcelAdapter: ParcelItemAdapter

    private var callback: DeliveryStatusCallback? = null

    open fun getCallback(): DeliveryStatusCallback? {
        return callback
    }

    fun setCallback(callback: DeliveryStatusCallback?) {
        this.callback = callback
    }

    companion object {
        @JvmField
        val itemSpacing = AppTools.dpToPx(8)
    }

    init {
        // Inflated against this view to get its layout params but not attached, then added
        // explicitly so that the binding can bind to the inflated root.
        val mView = LayoutInflater.from(context)
            .inflate(R.layout.chat_sdk_spx_delivery_status_card_view, this, false)
        addView(mView)

        binding = ChatSdkSpxDeliveryStatusCardViewBinding.bind(mView)

        parcelAdapter = ParcelItemAdapter(this)

        binding.parcelItemsContainer.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ParcelItemSpacingDecoration(itemSpacing))
            adapter = parcelAdapter
        }

        binding.expandCollapseContainer.setOnClickListener {
            when (binding.expandCollapseContainer.id) {
                else -> onViewClicked()
            }
        }
    }

    fun bindParcelItems(viewModel: DeliveryStatusItemViewModel) {
        var parcels = viewModel.spxParcelItemViewModels
        // When hidden is true the list collapses: five parcels show as three with a down arrow.
        // Otherwise all five show with an up arrow.
        if (getMessage()?.hidden == true) {
            parcels = parcels.take(3)

            binding.tvExpandCollapse.text = ""

            binding.ivExpandCollapseIcon.setImageResource(R.drawable.sp_ic_arrow_down_12)

        } else {
            binding.tvExpandCollapse.text = ""

            binding.ivExpandCollapseIcon.setImageResource(R.drawable.sp_ic_arrow_up_12)
        }
        parcelAdapter.items = parcels
        parcelAdapter.notifyDataSetChanged()
    }

    override fun bindViewModel(viewModel: DeliveryStatusItemViewModel) {
        binding.tvTitle.text = viewModel.titleText

        val parcelsCount = viewModel.spxParcelItemViewModels.count()

        // Only lists of four or more parcels get the toggle. With two parcels the toggle is gone
        // and both are listed, whatever hidden says.
        if (parcelsCount > 3) {
            binding.expandCollapseContainer.visibility = View.VISIBLE

            bindParcelItems(viewModel)
        } else {
            binding.expandCollapseContainer.visibility = View.GONE
            parcelAdapter.items = viewModel.spxParcelItemViewModels
            parcelAdapter.notifyDataSetChanged()
        }

        if (viewModel.deliveryAddressVisible) {
            binding.deliveryAddressContainer.visibility = View.VISIBLE
            binding.tvDeliveryAddress.text = viewModel.deliveryAddress
        } else {
            binding.deliveryAddressContainer.visibility = View.GONE
        }
    }

    final override fun onViewClicked() {
        iChatItemParentView?.dispatchEvent(ChatCallbackResult.Empty.instance)
    }

}

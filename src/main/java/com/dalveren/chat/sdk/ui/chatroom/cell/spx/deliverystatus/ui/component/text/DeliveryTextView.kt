/*
 * Shows a delivery status text. On click it measures the text's lines, sets the text's right
 * padding and reports the last line's width to the parent host.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.text

import android.content.Context
import android.view.LayoutInflater
import com.dalveren.chat.sdk.data.utils.ChatLayoutUtils
import com.dalveren.chat.sdk.databinding.ChatTextBinding
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.DeliveryStatusComponentView
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusTextViewModel
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

class DeliveryTextView(
    context: Context,
    parent: CellHost?,
) : DeliveryStatusComponentView<DeliveryStatusTextViewModel>(context, parent) {

    private val binding = ChatTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Taken once at construction from computeSplit(0, false) and used as the width limit for both
     * measuring and padding.
     */
    private val maxWidth = MessageSplitUtils.computeSplit(0, false).second

    override fun bindViewModel(viewModel: DeliveryStatusTextViewModel) {
        binding.textView.text = viewModel.text
    }

    override fun onViewClicked() {
        val (layout, maxLineWidth) = ChatLayoutUtils.measureMaxLineWidth(binding.textView, maxWidth)
        val lastLineWidth = layout.run { getLineWidth(lineCount - 1) }.toInt()
        // The flag passed to the padding step is true when the view has no message.
        val hasImage = message == null
        ChatLayoutUtils.applyTextRightPadding(binding.textView, maxLineWidth, maxWidth, hasImage)
        // The last line's pixel width, truncated to Int, travels to the parent inside a Failure
        // result.
        iChatItemParentView?.dispatchEvent(ChatCallbackResult.Failure(lastLineWidth))
    }
}

/*
 * Builds one chat-room row that hosts a message. The constructor injects dependencies and inflates
 * a layout holding a content container, a time-and-status view and a label, and setContent places
 * a swappable inner view into the container. bind stores the message and sizes the container from
 * MessageSplitUtils bounds, widened to fit the label. It then passes the message to the inner view
 * when that view is Bindable, and applies search highlighting when it is an InfoProvider.
 * dispatchEvent repositions the time view through ChatLayoutUtils and sets the label's left
 * padding; bind calls it itself for every non-system message.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps
import com.google.android.play.core.splitinstall.o0
import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.data.utils.ChatLayoutUtils
import com.dalveren.chat.sdk.data.utils.ThemeMode
import com.dalveren.chat.sdk.databinding.ChatSdkRemoteLayoutBinding
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomState
import com.dalveren.chat.sdk.ui.chatroom.matchesFilter
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Pageable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Recyclable
import com.dalveren.chat.sdk.ui.chatroom.view.ChatTimeAndStatusView
import com.dalveren.chat.sdk.ui.extension.HighlightUtils
import com.dalveren.chat.sdk.ui.util.DensityUtil
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

class ChatMessageCell(context: Context) : ConstraintLayout(context), Bindable<ChatRoomMessage?>, CellHost, Recyclable {
    @JvmField
    val horizontalInset = DensityUtil.dp(74)
    @JvmField
    var message: ChatRoomMessage? = null
    lateinit var contentContainer: ChatContentContainer
    lateinit var timeAndStatusView: ChatTimeAndStatusView
    lateinit var labelView: AppCompatTextView
    @JvmField
    var content: View? = null

    lateinit var chatRuntime: ChatConnection
    lateinit var chatRoom: ChatRoomState

    init {
        ((context as Supplier<*>).get() as ChatSdkInjector).injectCellHolder(this)
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_remote_layout, this)
        val binding = ChatSdkRemoteLayoutBinding.bind(this)

        contentContainer = binding.contentContainer
        timeAndStatusView = binding.timeAndStatusView
        labelView = binding.chatLabelView

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setContent(content)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When the bound message fails the room's filter, every touch is intercepted here, so the
        // container and its long-click listener never receive it.
        return if (!chatRoom.matchesFilter(message)) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    override fun getChatContentContainer(): ChatContentContainer = contentContainer

    override fun bind(data: ChatRoomMessage?) {
        message = data
        contentContainer.data = data

        if (data == null) {
            labelView.text = ""
            labelView.visibility = GONE
        } else {
            labelView.text = ""
            labelView.visibility = GONE
        }

        timeAndStatusView.apply {
            message?.let { msg ->
                visibility = View.VISIBLE
                bind(msg)
                isDark = false
            }
        }
        // Check Paging
        val isPaging = (content as? Pageable)?.let {
            it.hasMore()
        } ?: false

        val params = contentContainer.layoutParams as LayoutParams?
        params?.let {
            // Paging content stretches the container to full width; otherwise the container wraps
            // its child.
            it.width = if (isPaging) {
                LayoutParams.MATCH_PARENT
            } else {
                LayoutParams.WRAP_CONTENT
            }
            contentContainer.layoutParams = it
        }

        // computeSplit turns the status and paging flag into a minimum and maximum width; data!!
        // here means bind must receive a non-null message.
        val (min, max) = MessageSplitUtils.computeSplit(data!!.status, isPaging)
        var minWidth = min
        // Worked example: max 300 and inset 74 give memDiff 226; if the label's widest line within
        // 226 is 100, labelWidth is 174, which raises a minimum of 120 to 174.
        val memDiff = max - horizontalInset
        if (memDiff > 0) {
            val labelWidth = ChatLayoutUtils.measureMaxLineWidth(labelView, memDiff).second + horizontalInset
            if (minWidth < labelWidth) {
                minWidth = labelWidth
            }
        }

        if (data.isRecallable) {
            contentContainer.minimumWidth = minWidth + 0
            contentContainer.maximumWidth = max + 0
            (content as? GenericMessageView)?.setMinimumWidth(minWidth)
            contentContainer.background = null
            contentContainer.setPadding(0, 0, 0, 0)
            labelView.setPadding(DimenConstants.dp10 + 0, 0, 0, 0)
        } else {
            contentContainer.minimumWidth = minWidth
            contentContainer.maximumWidth = max
            (content as? GenericMessageView)?.setMinimumWidth(minWidth)
            contentContainer.background = null
            contentContainer.setPadding(0, 0, 0, 0)
            labelView.setPadding(DimenConstants.dp10, 0, 0, 0)
        }

        (content as? Bindable<ChatRoomMessage>)?.let {
            it.bind(data)
        }

        // System messages skip dispatchEvent, so their label keeps the 10dp left padding set above
        // instead of the 0 or 15dp chosen there.
        if (!data.isSystemMessage) {
            dispatchEvent(ChatCallbackResult.Empty.instance)
        }
        (content as? InfoProvider)?.let {
            val targetInfo = it.info
            val searchInfo = data.highlightInfo
            // Highlighting runs only when the inner view exposes a target, the message has
            // highlight info and its keyword is non-empty; the target's current text is then
            // replaced by the highlighted copy.
            if (targetInfo != null && searchInfo != null && !TextUtils.isEmpty(searchInfo.keyword)) {
                val content = HighlightUtils.highlight(
                    o0.j(R.color.chat_sdk_search_specific_highlight_color),
                    targetInfo.targetView.text,
                    searchInfo.keyword,
                    targetInfo.ignoreCase
                )
                targetInfo.targetView.text = content
            }
        }
    }

    override fun dispatchEvent(result: ChatCallbackResult) {
        ChatLayoutUtils.applyPositionConstraints(
            timeAndStatusView,
            contentContainer,
            this,
            message,
            result
        )
        // An Empty result on an edited message clears the label's left padding; every other case
        // uses 15dp, and the other three paddings are kept as they are.
        if (result is ChatCallbackResult.Empty && message!!.isEdited) {
            labelView.setPadding(
                0,
                labelView.paddingTop,
                labelView.paddingRight,
                labelView.paddingBottom
            )
        } else {
            var leftPad = DimenConstants.dp15
            if (message!!.isRecallable) {
                leftPad += 0
            }
            labelView.setPadding(
                leftPad,
                labelView.paddingTop,
                labelView.paddingRight,
                labelView.paddingBottom
            )
        }
    }

    override fun onRecycled() {
        (content as? Recyclable)?.onRecycled()
    }

    /**
     * Adds the view with its own layout params, or wrap-content FrameLayout params if it has none;
     * earlier children stay in the container, and a view that is an OnLongClickListener becomes
     * the container's long-click handler.
     */
    fun setContent(content: View?) {
        this.content = content
        content?.let {
            (it.layoutParams ?: FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )).let { lp ->
                contentContainer.addView(this.content, lp)
            }
        }
        (this.content as? OnLongClickListener)?.let {
            contentContainer.setOnLongClickListener(it)
        }
    }

    override fun handleData(data: ThemeMode?) {
        // Only DARK turns the dark style on; null or any other mode turns it off, and the next
        // bind of a message sets it back to false.
        timeAndStatusView.isDark = data == ThemeMode.DARK
    }

    override fun setContentBackground(resId: Int) {
        contentContainer.setBackgroundResource(resId)
    }
}

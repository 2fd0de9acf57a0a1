/*
 * Hosts one local chat message as a row: a ChatContentContainer, an error icon, a time-and-status
 * view, and an optional content view added through setContent. bind passes the message to the
 * container and picks the error icon's visibility from the type. It then binds the time view,
 * sizes the container from MessageSplitUtils.computeSplit, forwards the message to the content,
 * fires a status event and highlights any search keyword. As the CellHost, the row lets content
 * reposition the time view through dispatchEvent and switch its theme through handleData.
 * chatContext must be set before touches arrive.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renreren.login.ui.activity.ViewClickDispatcher
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.data.utils.ChatLayoutUtils
import com.dalveren.chat.sdk.data.utils.ThemeMode
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.domain.utils.MessageSplitUtils
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomState
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.matchesFilter
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Bindable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Pageable
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.Recyclable
import com.dalveren.chat.sdk.ui.chatroom.view.ChatTimeAndStatusView
import com.dalveren.chat.sdk.ui.extension.HighlightUtils
import com.google.android.play.core.splitinstall.o0
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult

/**
 * For local chat messages
 */
class ChatLocalMessageCell(context: Context) : ConstraintLayout(context),
    Bindable<ChatRoomMessage>,
    CellHost,
    Recyclable {
    val contentContainer: ChatContentContainer
    val errorIcon: ImageView
    val timeAndStatusView: ChatTimeAndStatusView

    var contentView: View? = null
    var message: ChatRoomMessage? = null

    @JvmField
    var chatContext: ChatRoomState? = null
    @JvmField
    var contextMenu: ContextMenuController? = null

    /**
     * The context must implement Supplier and yield a ChatSdkInjector, otherwise these casts throw
     * ClassCastException; injection runs before inflation.
     */
    init {
        ((context as Supplier<*>).get() as ChatSdkInjector).injectCellEntry(this)
        LayoutInflater.from(context).inflate(R.layout.chat_sdk_local_layout, this)
        contentContainer = findViewById<ChatContentContainer>(R.id.content_container)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.content_container))
        errorIcon = findViewById<ImageView>(R.id.icon_error)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.icon_error))
        timeAndStatusView = findViewById<ChatTimeAndStatusView>(R.id.time_and_status_view)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.time_and_status_view))
        layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // contentView is still null here, so nothing is added; content appears only once
        // setContent is given a view.
        setContent(contentView)

        errorIcon.setOnClickListener(ViewClickDispatcher(this, 2))
    }

    override fun bind(data: ChatRoomMessage) {
        message = data
        contentContainer.setData(data)

        when (data.type) {
            // Types 2, 4, 7 and 8 always show the icon; type 0 shows it only when
            // blacklist-censored, so uncensored type 0 and, say, type 3 both hide it.
            2, 4, 7, 8 -> {
                errorIcon.visibility = View.VISIBLE
            }
            0 -> {
                errorIcon.visibility = if (data.isBlacklistCensored) View.VISIBLE else View.GONE
            }
            else -> {
                errorIcon.visibility = View.GONE
            }
        }

        // message was just set to data, so this block always runs; isDark is reset to false on
        // each bind and only handleData turns it on.
        message?.let {
            timeAndStatusView.apply {
                visibility = View.VISIBLE
                bind(it)
                isDark = false
            }
        }

        // hasMore is false unless the content is Pageable and reports more; true makes the
        // container fill the row, false wraps it.
        val hasMore = (contentView as? Pageable)?.hasMore() ?: false
        val containerLp = (contentContainer.layoutParams as LayoutParams?)
        containerLp?.apply {
            width = if (hasMore) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            contentContainer.layoutParams = this
        }

        val (minW, maxW) = MessageSplitUtils.computeSplit(
            data.status, hasMore
        )


        // Both branches clear the container's background and padding and the time view's padding,
        // and apply the widths from computeSplit.
        if (data.isRecallable) {
            contentContainer.minimumWidth = (context.resources.displayMetrics.density * 0f).toInt() + minW
            contentContainer.maximumWidth = (context.resources.displayMetrics.density * 0f).toInt() + maxW
            (contentView as? GenericMessageView)?.setMinimumWidth((context.resources.displayMetrics.density * 0f).toInt() + minW)

            contentContainer.setBackground(null)
            contentContainer.setPadding(0, 0, 0, 0)
            timeAndStatusView.setPadding(0, 0, 0, 0)
        } else {
            contentContainer.minimumWidth = minW
            contentContainer.maximumWidth = maxW
            (contentView as? GenericMessageView)?.setMinimumWidth(minW)

            contentContainer.setBackground(null)
            contentContainer.setPadding(0, 0, 0, 0)
            timeAndStatusView.setPadding(0, 0, 0, 0)
        }

        val content = contentView
        // The unchecked cast assumes any Bindable content accepts ChatRoomMessage; other content
        // is left unbound.
        if (content is Bindable<*>) {
            (content as Bindable<ChatRoomMessage>).bind(data)
        }

        //  fire status
        if (!data.isSystemMessage) {
            // This goes through this row's own dispatchEvent, so the time view is placed against
            // the container using the message stored above; system messages skip it.
            dispatchEvent(ChatCallbackResult.Empty.instance)
        }

        // highlight the searched keyword in the content's text
        val highlightable = contentView
        if (highlightable is InfoProvider) {
            val target = highlightable.info
            val highlightInfo = data.highlightInfo
            // Highlighting needs the content's info, the message's highlightInfo and a non-empty
            // keyword; the text view's current text is then replaced, honouring target.ignoreCase.
            if (target != null && highlightInfo != null && !TextUtils.isEmpty(highlightInfo.keyword)) {
                val textView = target.targetView
                textView.text = HighlightUtils.highlight(o0.j(R.color.chat_sdk_search_specific_highlight_color), textView.text, highlightInfo.keyword, target.ignoreCase)
            }
        }
    }

    override fun onRecycled() {
        val content = contentView
        if (content is Recyclable) {
            (content as Recyclable).onRecycled()
        }
    }

    /**
     * Content keeps its own layout params or gets wrap-content FrameLayout params. A view that
     * already has a parent makes addView throw IllegalStateException, and earlier content is not
     * removed. Long-click content also handles long presses on the whole container.
     */
    fun setContent(c: View?) {
        contentView = c
        if (c != null) {
            val lp = c.layoutParams
            contentContainer.addView(contentView, lp ?: FrameLayout.LayoutParams(-2, -2))
            if (contentView is OnLongClickListener) {
                contentContainer.setOnLongClickListener(contentView as OnLongClickListener)
            }
        }
    }

    /**
     * Called by bind and by content views; for example, ChatImageCell sends Cancelled. Both views,
     * this row, the current message and the result go to ChatLayoutUtils.
     */
    override fun dispatchEvent(result: ChatCallbackResult) {
        ChatLayoutUtils.applyPositionConstraints(
                timeAndStatusView,
                contentContainer,
                this,
            message,
                result
        )
    }

    override fun handleData(themeMode: ThemeMode) {
        // Only ThemeMode.DARK, compared by identity, turns isDark on; any other mode turns it off.
        val isDarkMode = themeMode === ThemeMode.DARK
        timeAndStatusView.isDark = isDarkMode
    }

    override fun getChatContentContainer(): ChatContentContainer {
        return contentContainer
    }
    /**
     * When the message fails chatContext's filter the row intercepts every touch, so children such
     * as the error icon never get it; a null chatContext throws.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !chatContext!!.matchesFilter(message)
                || super.onInterceptTouchEvent(ev)
    }

    /**
     * bind clears the container background, so a background set here before bind is lost.
     */
    override fun setContentBackground(res: Int) {
        contentContainer.setBackgroundResource(res)
    }
}

/*
 * Hosts the chat input bar: a text field, a send button, a "more" button and a sticker button,
 * inflated from one layout and wired to an injected presenter and UI event bus. Button presses and
 * panel toggles post named events on the bus rather than opening panels directly, while this view
 * tracks which panel is open and keeps the icons in step with it. The send button slides in and
 * out by rewriting constraints under a delayed transition, and an input filter caps the text at
 * 600 code points. The hosting context must supply the injector before any of this works.
 */
package com.dalveren.chat.sdk.ui.common.send

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.ImageViewCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.renreren.login.v2.ui.activity.SwitchClickListener
import com.renreren.login.v2.ui.widget.ActionClickListener
import com.renreren.login.v2.ui.widget.MultiActionClickListener
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.tools.AppTools
import com.dalveren.app.cws.view.DelegatingClickListener
import com.dalveren.app.dre.TaggedClickListener
import com.dalveren.chat.sdk.di.ChatSdkInjector
import com.dalveren.chat.sdk.di.Supplier
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.ui.base.PresenterAttachable
import com.dalveren.chat.sdk.ui.common.IconImageView
import com.dalveren.chat.sdk.ui.util.DimenConstants

class ChatSendView2 : FrameLayout {
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var editContainer: LinearLayout
    lateinit var editText: TagEditText
    private lateinit var sendButton: ImageButton
    private lateinit var moreButton: IconImageView
    lateinit var stickerButton: IconImageView
    /**
     * True while the "more" panel is open; the rotation in rotateMoreIcon reads it before it is
     * flipped.
     */
    private var moreExpanded: Boolean = false
    /**
     * True while the sticker panel is open; the sticker icon shows the keyboard in that state.
     */
    private var stickerShown: Boolean = false

    internal lateinit var sendPresenter: ChatSendPresenter2
    internal lateinit var uiEventBus: UiEventBus
    internal lateinit var presenterHost: PresenterAttachable
    lateinit var parentView: ViewGroup
    /**
     * Read and written only outside this class as far as shown here.
     */
    internal var pendingFlag = false
    /**
     * Shared by both directions of setButtonSendVisible; its 200 ms duration is set in the
     * constructor.
     */
    val sendTransition = AutoTransition()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.chat_sdk_send_view_2, this, false)

        addView(rootView)

        // Each required child is looked up by ID, and a missing one fails at once with the
        // resource name in the message.
        val chatEdit = ViewBindings.findChildViewById<View>(rootView, R.id.chat_edit) as TagEditText?
            ?: throw missingViewException(rootView, R.id.chat_edit)
        val chatEditContainer =
            ViewBindings.findChildViewById<View>(rootView, R.id.chat_edit_container) as LinearLayout?
                ?: throw missingViewException(rootView, R.id.chat_edit_container)
        // The layout's root must itself be a ConstraintLayout, because setButtonSendVisible
        // rewrites its constraints.
        val constraintRoot = rootView as ConstraintLayout
        val more = ViewBindings.findChildViewById<View>(rootView, R.id.more_btn) as IconImageView?
            ?: throw missingViewException(rootView, R.id.more_btn)
        val send = ViewBindings.findChildViewById<View>(rootView, R.id.send_btn) as ImageButton?
            ?: throw missingViewException(rootView, R.id.send_btn)
        val sticker = ViewBindings.findChildViewById<View>(rootView, R.id.sticker_btn) as IconImageView?
            ?: throw missingViewException(rootView, R.id.sticker_btn)

        rootLayout = constraintRoot
        editContainer = chatEditContainer
        editText = chatEdit
        sendButton = send
        moreButton = more
        stickerButton = sticker

        // Injection and listeners are skipped in the layout editor, where no injector-providing
        // context exists.
        if (!isInEditMode) {
            // The context must implement Supplier and return a ChatSdkInjector; this call fills
            // sendPresenter, uiEventBus and presenterHost, so it has to come before any use of
            // them below.
            val provider = context as Supplier<*>
            (provider.get() as ChatSdkInjector).injectChatSendView(this)
            sendTransition.setDuration(200L)

            presenterHost.attachPresenter(sendPresenter)
            sendPresenter.let {
                // The presenter gets a back-reference to this view and also receives every text
                // change.
                it.view = this
                editText.addTextChangedListener(it)
            }

            // Assigning the array replaces any filters set in XML, so the length cap is the only
            // filter left.
            editText.filters = arrayOf(
                MaxLengthInputFilter(uiEventBus)
            )

            sendButton.setOnClickListener(SwitchClickListener(this, 4))

            moreButton.setOnClickListener(MultiActionClickListener(this, 4))

            stickerButton.setOnClickListener(ActionClickListener(this, 4))

            // With no sticker button visible, the text container gets 10 dp of end padding so it
            // does not run to the edge.
            if (stickerButton.visibility == View.GONE) {
                editContainer.setPadding(
                    0,
                    DimenConstants.dp1,
                    DimenConstants.dp10,
                    DimenConstants.dp1
                )
            }
        }
    }

    /**
     * Rotates the "more" icon about its centre over 500 ms: from 45° back to 0° when the panel is
     * open, otherwise from 0° to 45°. fillAfter keeps the final angle after the animation ends. It
     * must run before moreExpanded is flipped.
     */
    private fun rotateMoreIcon() {
        val rotateAnimation = if (moreExpanded) {
            RotateAnimation(
                45F, 0F, moreButton.width / 2f,
                moreButton.height / 2f
            )
        } else {
            RotateAnimation(
                0F, 45F, moreButton.width / 2f,
                moreButton.height / 2f
            )
        }
        rotateAnimation.duration = 500
        rotateAnimation.fillAfter = true
        moreButton.startAnimation(rotateAnimation)
    }


    /**
     * Enabled makes the field focusable, sends a click on it as a send event, clears the tint on
     * both icons and installs new button listeners; disabled routes the field and both buttons to
     * the unblock event instead. The hint is cleared in both cases.
     */
    fun setInputActive(enabled: Boolean){
        if(enabled){
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.setOnClickListener(sendClickListener)

            editText.hint = ""

            ImageViewCompat.setImageTintList(stickerButton, null)
            ImageViewCompat.setImageTintList(moreButton, null)
            moreButton.setOnClickListener(DelegatingClickListener(this, 3))
            stickerButton.setOnClickListener(TaggedClickListener(this, 3))
        }else {
            editText.isFocusable = false
            editText.setOnClickListener(unblockClickListener)
            moreButton.setOnClickListener(unblockClickListener)
            editText.hint = ""
            moreButton.setColor(0)
            stickerButton.setColor(0)
            stickerButton.setOnClickListener(unblockClickListener)
        }
    }


    /**
     * Posts a close event when the panel is open and an open event when it is closed, then rotates
     * and flips the state. Opening it while stickers are shown marks stickers hidden; stickerShown
     * is still true inside that block, so the emoji icon is set.
     */
    fun toggleMorePanel() {

        moreExpanded.takeIf { it }?.let {
            sendPresenter.uiEventBus.postEvent("CHAT_SDK_PANEL_CLOSE", BusEvent())
        } ?: run {
            sendPresenter.uiEventBus.postEvent("CHAT_SDK_MORE_BTN", BusEvent())
        }

        rotateMoreIcon()
        moreExpanded = !moreExpanded

        if (stickerShown && moreExpanded) {
            stickerButton.apply {
                setImageResource(
                    if (stickerShown) R.drawable.chat_sdk_emoji
                    else R.drawable.chat_sdk_ic_chat_keyboard
                )
            }
            stickerShown = false
        }
    }

    /**
     * The icon is picked from the old state: opening stickers shows the keyboard icon, closing
     * shows the emoji. Opening stickers while "more" is open rotates the "more" icon back and
     * marks it closed, without posting a close event.
     */
    fun toggleStickerPanel() {

        stickerShown.takeIf { it }?.let {
            sendPresenter.uiEventBus.postEvent("CHAT_SDK_SHOW_KEYBOARD", BusEvent())
        } ?: run {
            sendPresenter.uiEventBus.postEvent("CHAT_SDK_STICKER_BTN", BusEvent())
        }

        stickerButton.setImageResource(
            if (stickerShown) R.drawable.chat_sdk_emoji
            else R.drawable.chat_sdk_ic_chat_keyboard
        )
        stickerShown = !stickerShown
        if (stickerShown && moreExpanded) {
            rotateMoreIcon()
            moreExpanded = false
        }
    }

    /**
     * Sets both panels closed without posting events; clearing the animation drops the kept 45°
     * rotation.
     */
    fun resetPanels() {
        moreExpanded = false
        stickerShown = false
        stickerButton.setImageResource(R.drawable.chat_sdk_emoji)
        moreButton.clearAnimation()
    }

    /**
     * Acts only when the requested state differs from the current one; because sendButtonVisible
     * starts false, a first call with false does nothing. parentView must already be set, since it
     * is lateinit.
     */
    fun setButtonSendVisible(isVisible: Boolean) {
        if (isVisible != sendButtonVisible) {
            sendButtonVisible = isVisible
            if (isVisible) {
                // Show: the send button's end is pinned to the parent end with 6 dp, and the text
                // container now ends at the button's start.
                constraintSet.clone(rootLayout)
                constraintSet.clear(R.id.chat_edit_container, ConstraintSet.END)
                constraintSet.clear(R.id.send_btn, ConstraintSet.START)
                constraintSet.connect(
                    R.id.send_btn,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    AppTools.dpToPx(6)
                )
                constraintSet.connect(
                    R.id.chat_edit_container,
                    ConstraintSet.END,
                    R.id.send_btn,
                    ConstraintSet.START
                )
                fadeButton(sendButton, true)
                // The transition is started before the new constraints are applied, so the layout
                // change animates.
                TransitionManager.beginDelayedTransition(parentView, sendTransition)
                constraintSet.applyTo(rootLayout)
            } else {
                // Hide: the button's start is pinned to the parent end, which pushes it past the
                // right edge, and the text container ends at the parent with 12 dp.
                constraintSet.clone(rootLayout)
                constraintSet.clear(R.id.send_btn, ConstraintSet.END)
                constraintSet.clear(R.id.chat_edit_container, ConstraintSet.END)

                constraintSet.connect(
                    R.id.send_btn,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    R.id.chat_edit_container,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    AppTools.dpToPx(12)
                )
                fadeButton(sendButton, false)
                TransitionManager.beginDelayedTransition(parentView, sendTransition)
                constraintSet.applyTo(rootLayout)
            }
        }
    }

    fun getEditText(): EditText {
        return editText
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    private var sendButtonVisible = false
    private var constraintSet = ConstraintSet()

    /**
     * Property initializers run before the secondary constructor body, so these listeners already
     * exist when the constructor and setInputActive use them.
     */
    var sendClickListener = View.OnClickListener {
        uiEventBus.postEvent("CHAT_SDK_SEND_CLICK", BusEvent())
    }

    var unblockClickListener = View.OnClickListener {
        uiEventBus.postEvent("CHAT_SDK_ON_UNBLOCK_USER", BusEvent())
    }


    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Only animates alpha over 200 ms without fillAfter, so once it ends the view shows its
         * own alpha again; hiding relies on the constraint move in setButtonSendVisible.
         */
        fun fadeButton(view: ImageButton, visible: Boolean) {
            val fromAlpha = if (visible) 0f else 1f
            val toAlpha = if (visible) 1f else 0f
            val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
            alphaAnimation.duration = 200
            view.startAnimation(alphaAnimation)
        }

        private fun missingViewException(view: View, id: Int): NullPointerException {
            return NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }
    }

    /**
     * Caps the field at 600 code points; returning null accepts the input unchanged and returning
     * "" rejects it. Example: dest has 598 code points, nothing replaced, source "abc" → destKeep
     * 2 < 3, so a limit event is posted and "ab" is kept.
     */
    class MaxLengthInputFilter(private val uiEventBus: UiEventBus) : InputFilter {
        override fun filter(
            source: CharSequence?,
            sourceStart: Int,
            sourceEnd: Int,
            dest: Spanned?,
            destStart: Int,
            destEnd: Int
        ): CharSequence? {
            // With nothing to measure, the input is accepted as typed.
            if (source == null || dest == null) {
                return null
            }
            return try {
                // A valid source range is counted in code points; otherwise the raw char span is
                // used.
                var keep = if (sourceStart >= 0 && source.length >= sourceEnd) {
                    source.subSequence(sourceStart, sourceEnd).toString().getCodePointCount()
                } else {
                    sourceEnd - sourceStart
                }
                // at most 600 code points may remain in the field
                var destKeep =
                    600 - (dest.toString().getCodePointCount() - (destEnd - destStart))
                // Field already full: the limit event is posted and the whole insertion is
                // dropped.
                if (destKeep <= 0) {
                    uiEventBus.postEvent("CHAT_SDK_CHARACTERS_REACHED", BusEvent())
                    return ""
                }

                if (destKeep >= keep) {
                    return null
                }

                if (destKeep < keep) {
                    uiEventBus.postEvent("CHAT_SDK_CHARACTERS_REACHED", BusEvent())
                }
                keep = 0
                val sourceStr = source.toString()
                var i = sourceStart
                // Walks whole code points so a surrogate pair is never split, stopping once
                // destKeep of them are taken.
                while (i < sourceEnd && i < sourceStr.length && keep < destKeep) {
                    i += Character.charCount(sourceStr.codePointAt(i))
                    keep++
                }
                source.subSequence(sourceStart, i)
            } catch (e: Exception) {
                null
            }
        }

    }
}

/**
 * Counts Unicode code points, so a surrogate pair counts as one: "a😀" has length 3 but gives 2. An
 * empty string gives 0.
 */
fun String.getCodePointCount(): Int {
    val length = this.length
    var i = 0
    var count = 0
    while (i < length) {
        i += Character.charCount(this.codePointAt(i))
        count++
    }
    return count
}

/*
 * Watches the message input to show the send button and line up the sticker button. The send
 * button is visible only when the text has non-whitespace characters. The sticker button sits at
 * the bottom when the input spans more than one line and is centred otherwise. The view's
 * pendingFlag remembers the last alignment applied, so the layout params change only when the line
 * state flips.
 */
package com.dalveren.chat.sdk.ui.common.send

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.widget.LinearLayout
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter

internal class ChatSendPresenter2(mUIEventBus: UiEventBus) : BaseCoroutinePresenter<ChatSendView2>(), TextWatcher {

    val uiEventBus = mUIEventBus

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // The text is trimmed, so input of only spaces or newlines counts as empty and hides the
        // send button.
        val isEmpty = TextUtils.isEmpty(s.toString().trim())
        // When no view is attached, nothing happens.
        view?.apply {
            setButtonSendVisible(!isEmpty)
            val lineCount = editText.lineCount
            val shouldChange = lineCount > 1
            // This skips work when the alignment already matches. For example, typing more on the
            // second line keeps both values true and returns here.
            if (pendingFlag == shouldChange) {
                return
            }
            val layoutParams = stickerButton.layoutParams as LinearLayout.LayoutParams
            if (shouldChange) {
                layoutParams.gravity = Gravity.BOTTOM
            } else {
                layoutParams.gravity = Gravity.CENTER_VERTICAL
            }
            // The params are assigned back so the gravity change is applied and a new layout is
            // requested.
            stickerButton.layoutParams = layoutParams
            pendingFlag = shouldChange
        }
    }

}

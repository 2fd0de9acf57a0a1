/*
 * A click listener whose type picks one action. Each branch casts t to the object it acts on, so t
 * must match the type given at construction. Types 0 to 4 have their own branches, and every other
 * value falls through to the info-card install click.
 */
package com.renreren.login.v2.ui.activity

import android.text.TextUtils
import android.view.View
import com.facebook.FacebookButtonBase
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.dalveren.app.dre.DREDebugActivity
import com.dalveren.app.ui.auth2.signup2.PhoneSignUpView
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.ui.common.send.ChatSendPresenter2
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.fps.business.FpsModule

class SwitchClickListener(private val t: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val activity = t as LoginAreaCodeActivity
                // Returns the country already held as selected, then closes the screen, as an item
                // click in the list does.
                activity.returnCountryResult(activity.selectedCountry)
                activity.finish()
            }
            1 -> {
                FacebookButtonBase.a(t as FacebookButtonBase, view)
            }
            2 -> {
                (t as DREDebugActivity).showDreInfo(view!!)
            }
            3 -> {
                (t as PhoneSignUpView).navigator.navigateToLogin()
            }
            4 -> {
                val sendView = t as ChatSendView2
                val presenter: ChatSendPresenter2 = sendView.sendPresenter
                val text = sendView.editText.text.toString()
                // Two checks: input such as "   " passes the first but is empty after trim, so
                // text that is only whitespace is neither sent nor cleared.
                if (!TextUtils.isEmpty(text)) {
                    val trimmed = text.trim()
                    if (!TextUtils.isEmpty(trimmed)) {
                        // The trimmed text is posted, so "hi " goes out as "hi". The box is then
                        // cleared through the presenter's view, and is left as it is when that
                        // view is null.
                        UiEventBus.postEvent("CHAT_SDK_SEND_TEXT", BusEvent(trimmed))
                        val chatView = presenter.view
                        if (chatView != null) {
                            chatView.editText.setText("")
                        }
                    }
                }
            }
            else -> {
                FpsModule.onInfoCardInstallClick(t as UIModuleApi, view)
            }
        }
    }
}

/*
 * One click listener dispatches on an integer type, casting the stored object per case. 0 forwards
 * to another listener and 1 steps a chat search view to its next match. 2 passes the click to
 * CustomModule, and any other value sends a tapped TextView's text to a keyboard view's key
 * listener.
 */
package com.dalveren.app.cws.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dalveren.chat.sdk.ui.common.ChatSearchNavigationView
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.module.custom.business.CustomModule
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView

public class ClickDelegate(val view: Any?, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                (view as View.OnClickListener).onClick(v)
            }

            // Advances only when the index lies in 0 until lastIndex. With 3 loaded matches, index
            // 1 becomes 2 and that match is selected; at index 2, or at -1, it instead asks for
            // more when fewer matches are loaded than matchCount. The buttons are refreshed in
            // every case.
            1 -> {
                val navigationView = view as ChatSearchNavigationView
                val lastIndex = navigationView.matches.size - 1
                var index = navigationView.searchIndex
                if (index >= 0 && index < lastIndex) {
                    // move to the next search result
                    index++
                    navigationView.searchIndex = index
                    navigationView.searchNavigationListener?.onMatchSelected(navigationView.matches[index])
                } else if (navigationView.matches.size < navigationView.matchCount) {
                    navigationView.searchNavigationListener?.onNavigationRequested()
                }
                navigationView.updateButtons()
            }

            2 -> {
                CustomModule.handleClick(view as UIModuleApi, v)
            }

            else -> {
                // Only clicks on a TextView with a key listener attached produce input, and the
                // input is the view's own text.
                val keyboardView = view as BaseKeyboardView
                if (v is TextView && keyboardView.keyListener != null) {
                    if (v.text != null) {
                        val text = v.text.toString()
                        if (!TextUtils.equals(text, null)) {
                            keyboardView.keyListener?.onKeyInput(text)
                        }
                    }
                }
            }
        }
    }
}

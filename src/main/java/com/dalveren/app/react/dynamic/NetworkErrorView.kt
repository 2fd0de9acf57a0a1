/*
 * Error screen that shows an icon, a title and a message for a failed load and passes retry taps
 * to a RetryCallback. Its child views are lateinit and are assigned after inflation by a subclass
 * such as AnnotatedNetworkErrorView. Every method here therefore needs those bindings in place.
 * applyStatusBarPadding fits the action bar under a translucent status bar, and showError fills in
 * the content and makes the view visible.
 */
package com.dalveren.app.react.dynamic

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.util.theme.ThemeUtils

open class NetworkErrorView(context: Context, @JvmField val isCompact: Boolean) : LinearLayout(context) {

    lateinit var actionBarContainer: ViewGroup
    lateinit var backButton: ImageButton
    lateinit var tvErrorTitle: TextView
    lateinit var tvErrorMessage: TextView
    lateinit var errorIcon: ImageView
    lateinit var cancelButton: Button
    /**
     * Each showError call replaces this. Retry taps go to whatever value it holds at tap time.
     */
    var callback: RetryCallback? = null

    interface RetryCallback {
        fun onRetry()
    }

    fun applyStatusBarPadding(applyGlobalStyle: Boolean) {
        if (applyGlobalStyle) {
            if (context is Activity) {
                ThemeUtils.setTranslucentStatusBar(context as Activity)
            }
            val statusBarHeight = ThemeManager.getInstance().getStatusBarHeight(context)
            // Adds the bar height on top of the current top padding, so each call with true adds
            // it again. For example, 8px of padding and a 24px bar give 32px, and a second call
            // gives 56px.
            actionBarContainer.setPadding(actionBarContainer.paddingLeft, actionBarContainer.paddingTop + statusBarHeight, actionBarContainer.paddingRight, actionBarContainer.paddingBottom)
        } else {
            // Without the global style, the top padding is set to zero, which also drops any top
            // padding from the layout.
            actionBarContainer.setPadding(actionBarContainer.paddingLeft, 0, actionBarContainer.paddingRight, actionBarContainer.paddingBottom)
        }
    }

    /**
     * Shows the error with its icon, title and message; the callback gets the retry.
     */
    fun showError(callback: RetryCallback, errorIconRes: Int, errorTitleRes: Int, errorMessageRes: Int) {
        this.callback = callback
        setErrorIcon(errorIconRes)
        setErrorTitle(errorTitleRes)
        setErrorMessage(errorMessageRes)
        visibility = VISIBLE
    }

    fun setErrorIcon(errorIconRes: Int) {
        errorIcon.setImageResource(errorIconRes)
    }

    fun setErrorMessage(errorMessageRes: Int) {
        tvErrorMessage.setText(errorMessageRes)
    }

    fun setErrorTitle(errorTitleRes: Int) {
        tvErrorTitle.setText(errorTitleRes)
    }

}

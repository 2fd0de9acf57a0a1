/*
 * Progress screen with a bar, a percentage text and a status label under an action bar with back
 * and cancel controls. Its child views are lateinit and must be bound before any method here runs.
 * showLoading makes the view visible at zero with the initializing label. The progress setter
 * shows each value with the downloading label, and showInstalling keeps the last value while the
 * label returns to initializing. Cancelling goes through showCancelConfirmation.
 */
package com.dalveren.app.react.dynamic

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.react.ReactBaseView
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.util.theme.ThemeUtils

open class ReactLoadingView(context: Context, @JvmField val callback: ReactBaseView.RetryCallback?, @JvmField val isCancellable: Boolean) : LinearLayout(context) {

    lateinit var progressLayout: ViewGroup
    lateinit var actionBarContainer: ViewGroup
    lateinit var progressBar: ProgressBar
    lateinit var backButton: ImageButton
    lateinit var tvProgress: TextView
    lateinit var cancelButton: Button
    lateinit var progressStatusTextView: TextView

    fun applyStatusBarPadding(applyGlobalStyle: Boolean) {
        if (applyGlobalStyle) {
            if (context is Activity) {
                ThemeUtils.setTranslucentStatusBar(context as Activity)
            }
            val statusBarHeight = ThemeManager.getInstance().getStatusBarHeight(context)
            actionBarContainer.setPadding(actionBarContainer.paddingLeft, actionBarContainer.paddingTop + statusBarHeight, actionBarContainer.paddingRight, actionBarContainer.paddingBottom)
        } else {
            actionBarContainer.setPadding(actionBarContainer.paddingLeft, 0, actionBarContainer.paddingRight, actionBarContainer.paddingBottom)
        }
    }

    /**
     * The positive choice only closes the dialog, so loading carries on. The negative choice first
     * calls the retry callback, if there is one, and then finishes the hosting Activity when the
     * context is one.
     */
    fun showCancelConfirmation() {
        DialogHelper.showDefaultDialog(context, R.string.sp_label_confirmation, R.string.sp_rn_cancel_process_message, R.string.sp_label_resume, R.string.sp_label_confirm, object : DialogHelper.DialogCallback {
            override fun onPositive() {
            }

            override fun onNegative() {
                callback?.onRetry()
                (context as? Activity)?.finish()
            }
        })
    }

    /**
     * The progress shown on the bar; setting it shows the value with the downloading label.
     */
    var progress: Int
        get() = progressBar.progress
        set(value) = updateProgress(value, true)

    /**
     * Shows the view at the start of a download: no progress yet, with the initializing label.
     */
    fun showLoading() {
        visibility = VISIBLE
        updateProgress(0, false)
    }

    /**
     * The download has finished and is being installed: the bar keeps its value and the label
     * leaves downloading.
     */
    fun showInstalling() {
        // Reads the bar's current value back so the percentage stays where the download left it.
        updateProgress(progressBar.progress, false)
    }

    fun updateProgress(progress: Int, isDownloading: Boolean) {
        progressBar.progress = progress
        // The doubled percent sign prints a literal one, so 42 shows as "42%". The value is not
        // clamped here.
        tvProgress.text = String.format("%s%%", progress)
        // Only the progress setter passes true. showLoading and showInstalling both pass false and
        // so show the initializing label.
        progressStatusTextView.text = if (isDownloading) {
            context.getString(R.string.sp_label_downloading)
        } else {
            context.getString(R.string.label_rn_initializing)
        }
    }
}

/*
 * Builds a dialog from the spp_verify_forgot_dialog_column layout and offers setters that fill its
 * title, content and two button views. The constructor sets the content view before any setter can
 * run, which matters because each setter finds its view in that layout. Every setter does nothing
 * if its view is absent.
 */
package com.dalveren.dalnezo.auth.password.ui.verify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.ui.auth2.otp.base.OtpClickListener

public class ForgotPinDialog : Dialog {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    constructor(context: Context) : super(context) {
        // Clearing the window background leaves only the layout's own drawing visible around the
        // content.
        var window = getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setContentView(R.layout.spp_verify_forgot_dialog_column)

        // The close icon gets an OtpClickListener bound to this dialog; VerifyForgotPopUpUtil
        // hides this icon for its download prompt.
        findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener(OtpClickListener(this, 3))
    }

    /**
     * The title goes into the layout's own title view, not the window title.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.spp_dialog_title)?.text = title
    }

    fun setContent(content: CharSequence?) {
        findViewById<TextView>(R.id.spp_dialog_content)?.text = content
    }

    fun setPositiveButton(buttonText: String, onClickListener: View.OnClickListener) {
        // Does nothing if the layout has no positive button view.
        findViewById<TextView>(R.id.spp_dialog_positive)?.let {
            it.text = buttonText
            it.setOnClickListener(onClickListener)
        }
    }

    fun setNegativeButton(buttonText: String, onClickListener: View.OnClickListener) {
        var tvNegative = findViewById<TextView>(R.id.spp_dialog_negative)
        tvNegative?.let {
            it.text = buttonText
            it.setOnClickListener(onClickListener)
        }
    }
}

package com.dalveren.chat.sdk.ui.image

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.dalveren.app.application.ShopeeApplication

/**
 * A task for the main thread that shows a short centred toast with the notice icon above its text;
 * an empty text shows the icon alone. The chat screens post it to confirm a saved image or a sent
 * report (the successful or the error icon).
 */
fun showNoticeToast(text: String, @DrawableRes iconRes: Int): Runnable = Runnable {
    val context = ShopeeApplication.getInstance()
    val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageResource(iconRes) })
        if (text.isNotEmpty()) {
            addView(TextView(context).apply { this.text = text })
        }
    }
    Toast(context).apply {
        duration = Toast.LENGTH_SHORT
        setGravity(Gravity.CENTER, 0, 0)
        @Suppress("DEPRECATION")
        view = content
    }.show()
}

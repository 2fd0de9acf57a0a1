package com.dalveren.dalnezo.common.ui

import android.content.Context
import android.widget.Toast

/**
 * Short toasts for the SDK screens.
 */
object ToastUtil {

    @JvmStatic
    fun showToastText(context: Context, text: String) {
        Toast.makeText(context.applicationContext ?: context, text, Toast.LENGTH_SHORT).show()
    }
}

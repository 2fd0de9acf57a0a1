package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.content.Context
import android.widget.Toast

/**
 * Short toast with the given message, used by the change-PIN pages for request errors. Called on
 * the application context, so it outlives the page that raised it.
 */
fun Context.toast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

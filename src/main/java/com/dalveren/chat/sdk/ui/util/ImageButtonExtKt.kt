/*
 * ImageButton extensions that tie the enabled flag to opacity: a disabled button drops to 30%
 * alpha and an enabled one returns to full alpha.
 */
package com.dalveren.chat.sdk.ui.util

import android.widget.ImageButton

fun ImageButton.disableButton() {
    isEnabled = false
    alpha = 0.3f
}

fun ImageButton.enableButton() {
    isEnabled = true
    alpha = 1.0f
}

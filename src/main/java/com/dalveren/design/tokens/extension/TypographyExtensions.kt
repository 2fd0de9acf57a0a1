package com.dalveren.design.tokens.extension

import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.dalveren.design.tokens.TypographyToken

/**
 * Sets the text appearance of the token's style on this view. Text size, weight and spacing come
 * from the style; attributes the style leaves out keep their current values.
 */
fun TextView.applyTypography(token: TypographyToken) {
    TextViewCompat.setTextAppearance(this, token.styleRes)
}

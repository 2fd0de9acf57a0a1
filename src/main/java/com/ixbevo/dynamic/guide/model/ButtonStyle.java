/*
 * Value object holding a guide button's background color, text color and corner radius, with Gson
 * names that match the field names. The no-argument and int constructors both give fixed defaults:
 * #EE4D2D background, #FFFFFF text, and a radius from a helper given 4.0f. equals and hashCode use
 * all three fields, so styles with the same values act the same as map keys.
 */
package com.ixbevo.dynamic.guide.model;

import android.graphics.Color;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ButtonStyle {
    @SerializedName("backgroundColor")
    private final int backgroundColor;
    @SerializedName("textColor")
    private final int textColor;
    @SerializedName("cornerRadius")
    private final int cornerRadius;

    public ButtonStyle(int backgroundColor, int textColor, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    public ButtonStyle(int unused) {
        // Color.parseColor turns each #RRGGBB string into an opaque ARGB int, since that form gets
        // full alpha.
        this(Color.parseColor("#EE4D2D"), Color.parseColor("#FFFFFF"), androidx.browser.a_2.h(4.0f, false));
    }

    public ButtonStyle() {
        this(0);
    }

    @Override
    @NotNull
    public String toString() {
        int background = this.backgroundColor;
        int text = this.textColor;
        int radius = this.cornerRadius;
        StringBuilder sb = unnamed.StringBuilders.create("ButtonStyle(backgroundColor=");
        sb.append(background);
        sb.append(", textColor=");
        sb.append(text);
        sb.append(", cornerRadius=");
        return b0.b(sb, radius, ')');
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof ButtonStyle)) {
            return false;
        }
        ButtonStyle other = (ButtonStyle) obj;
        return this.backgroundColor == other.backgroundColor &&
                this.textColor == other.textColor &&
                this.cornerRadius == other.cornerRadius;
    }

    @Override
    public final int hashCode() {
        // Computes (background * 31 + text) * 31 + radius in int arithmetic, where overflow wraps.
        // For example, values 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
        return (((this.backgroundColor * 31) + this.textColor) * 31) + this.cornerRadius;
    }
}

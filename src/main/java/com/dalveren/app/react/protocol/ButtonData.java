/*
 * Holds button settings parsed from a message: a color string, an event id, a font size and a
 * title. The color defaults to a fixed ARGB string and the font size to
 * SampleTimestamps.defaultFontSize.
 */
package com.dalveren.app.react.protocol;

import android.graphics.Color;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.google.android.play.core.splitinstall.o0;

public class ButtonData {

    private String color = "#ff009688";
    private String eventID;
    private float fontSize = SampleTimestamps.defaultFontSize;
    private String title;

    public ButtonData() {
    }

    public int getColor() {
        int i;
        try {
            // Color.parseColor throws for a malformed or null string. In that case the result
            // comes from a call using the light link text color resource.
            i = Color.parseColor(color);
        } catch (Exception e) {
            i = o0.j(R.color.link_text_material_light);
        }

        return i;
    }

    public String getEventID() {
        return eventID;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getTitle() {
        return title;
    }
}

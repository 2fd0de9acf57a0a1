/*
 * Binds a ScrollView-rooted detail layout with title, subtitle and value texts, an image and a
 * footer text. bind checks the five children one at a time in a fixed order. It builds the binding
 * only when all five exist.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

public final class ScrollDetailBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;

    /**
     * titleText, subtitleText, valueText and footerText are all TextViews, so a swapped argument
     * compiles. bind passes them in exactly this parameter order.
     */
    public ScrollDetailBinding(@NonNull ScrollView rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull ImageView iconImage, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.footerText = footerText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Looks each view up by its id in root (layout activity_anti_reject); a missing view throws,
     * naming its id.
     */
    @NonNull
    public static ScrollDetailBinding bind(@NonNull View root) {
        // id is set just before each lookup and left alone after a success. When a check fails and
        // control drops to the throw, it still holds the id just searched for. For example, if
        // title_text and subtitle_text are found but value_text is not, the message names
        // value_text.
        int id = R.id.title_text;
        TextView titleText = root.findViewById(id);
        if (titleText != null) {
            id = R.id.subtitle_text;
            TextView subtitleText = root.findViewById(id);
            if (subtitleText != null) {
                id = R.id.value_text;
                TextView valueText = root.findViewById(id);
                if (valueText != null) {
                    id = R.id.icon_image;
                    ImageView iconImage = root.findViewById(id);
                    if (iconImage != null) {
                        id = R.id.footer_text;
                        TextView footerText = root.findViewById(id);
                        if (footerText != null) {
                            // The cast throws ClassCastException when root isn't a ScrollView, and
                            // it is reached only once all five children are found.
                            return new ScrollDetailBinding((ScrollView) root, titleText, subtitleText, valueText, iconImage, footerText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}

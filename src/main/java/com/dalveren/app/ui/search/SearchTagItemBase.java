/*
 * Base tag view that holds the label and cross icon fields a subclass binds, sets the label text,
 * and forwards cross-icon taps.
 */
package com.dalveren.app.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SearchTagItemBase extends RelativeLayout{

    public TextView label;
    public ImageView crossIcon;

    public SearchTagItemBase(Context context) {
        super(context);
    }

    public void setText(String text) {
        label.setText(text);
    }

    /**
     * The listener receives the whole tag view, not the icon, so it can read the tag set on the
     * item; crossIcon must already be bound.
     */
    public void setCrossClickListener(final OnClickListener listener) {
        this.crossIcon.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 listener.onClick(SearchTagItemBase.this);
             }
         }
        );
    }
}

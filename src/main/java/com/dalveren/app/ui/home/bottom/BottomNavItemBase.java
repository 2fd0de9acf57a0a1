/*
 * Base frame for a bottom navigation item. Its constructor inflates the wrapper layout into the
 * view, centres the item inside the frame and sets the guideline's orientation.
 */
package com.dalveren.app.ui.home.bottom;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;
import com.dalveren.xmltransform.x2c.X2C;

public abstract class BottomNavItemBase extends FrameLayout {
    public BottomNavItemBase(@NonNull Context context) {
        super(context);

        // Because of this cast, only BottomNavItemView subclasses can be constructed; any other
        // subclass throws ClassCastException here.
        BottomNavItemView itemView = (BottomNavItemView) this;

        X2C.inflate(context, R.layout.bottom_bar_item_wrapper, itemView);

        FrameLayout.LayoutParams params = (LayoutParams) itemView.findViewById(R.id.bottom_bar_item).getLayoutParams();
        params.gravity = Gravity.CENTER;

        ConstraintLayout.LayoutParams guidelineParams = (ConstraintLayout.LayoutParams) itemView.findViewById(R.id.guideline).getLayoutParams();
        guidelineParams.orientation = 1;
    }
}

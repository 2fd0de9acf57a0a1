/*
 * A compound view that inflates a fixed layout into itself and offers two operations on its
 * children: it shows or hides the discount tag image and its text together, and it returns the
 * product image view.
 */
package com.dalveren.app.ui.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;

public class ProductDiscountTagView extends ConstraintLayout {

    public ProductDiscountTagView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.product_discount_tag_view, this);
    }

    public final void setDiscountTagVisible(boolean visible) {
        View tag = findViewById(R.id.productDiscountTagImageView);
        View textView = findViewById(R.id.discountTagTextView);
        if (visible) {
            tag.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    public ImageView getProductImageView(){
        ImageView productImageView = findViewById(R.id.productImageView);
        return  productImageView;
    }
}

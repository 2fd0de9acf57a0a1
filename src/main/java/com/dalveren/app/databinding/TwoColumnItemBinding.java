/*
 * Inflates the two_column_item layout and binds its views. These are left and right LinearLayout
 * containers, a DUTextView value for each side, a footer text, and the currency and price texts.
 * inflate creates the tree, attaches it if asked, and hands it to bind. bind resolves the seven
 * children through find, which throws a NullPointerException naming any id it can't locate, so a
 * returned binding has every view set.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.ixbevo.dynamic.render.view.DUTextView;

public final class TwoColumnItemBinding implements ViewBinding {
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final DUTextView leftValue;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final DUTextView rightValue;
    @NonNull
    public final ConstraintLayout rootLayout;
    /** The amount's currency, laid out in a RelativeLayout with the price. */
    @NonNull
    public final TextView tvCurrency;
    /** The amount's figure, beside the currency. */
    @NonNull
    public final TextView tvPrice;

    /**
     * leftValue and rightValue share a type, as do the three TextViews, so a mixed-up argument
     * still compiles. bind supplies them in this order.
     */
    public TwoColumnItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout leftContainer, @NonNull LinearLayout rightContainer, @NonNull DUTextView leftValue, @NonNull DUTextView rightValue, @NonNull TextView footerText, @NonNull TextView tvCurrency, @NonNull TextView tvPrice) {
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.footerText = footerText;
        this.tvCurrency = tvCurrency;
        this.tvPrice = tvPrice;
    }

    @NonNull
    public static TwoColumnItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to give the root layout params. attachToRoot is false, so
        // adding the root is done below, and only when requested.
        View root = inflater.inflate(R.layout.two_column_item, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds the row's views in two_column_item's layout; a missing one throws. */
    @NonNull
    public static TwoColumnItemBinding bind(@NonNull View rootView) {
        // Lookups run left to right, so when several ids are absent the first in this list is
        // named. The root cast throws ClassCastException unless the root is a ConstraintLayout.
        return new TwoColumnItemBinding((ConstraintLayout) rootView,
                find(rootView, R.id.leftContainer), find(rootView, R.id.rightContainer),
                find(rootView, R.id.leftValue), find(rootView, R.id.rightValue),
                find(rootView, R.id.footerText), find(rootView, R.id.tvCurrency), find(rootView, R.id.tvPrice));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // The view is returned cast to whatever type the caller's parameter needs. Since the cast
        // is unchecked, a view of another class surfaces as ClassCastException in bind, not here.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}

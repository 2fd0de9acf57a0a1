/*
 * Inflates the payment_detail layout and finds its views by id, keeping each in a final field for
 * the card's code to fill. inflate builds the view tree, adds it to a parent if asked, then passes
 * it to bind. bind resolves all 24 child views through find, which turns a missing id into a
 * NullPointerException naming the resource. A returned binding therefore has every view set;
 * otherwise construction fails at once.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.ixbevo.dynamic.render.view.DUTextView;

/**
 * View binding rooted at a ConstraintLayout: a title, three icons, six containers, nine DUTextView
 * values, a note and a divider, with the split line above, the loading skeleton and the content group.
 */
public final class PaymentDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout containerFirst;
    @NonNull
    public final LinearLayout containerFourth;
    @NonNull
    public final RelativeLayout containerFifth;
    @NonNull
    public final RelativeLayout containerSecond;
    @NonNull
    public final LinearLayout containerThird;
    @NonNull
    public final RelativeLayout containerSixth;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final ImageView iconThird;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final DUTextView valueEighth;
    @NonNull
    public final DUTextView valueFifth;
    @NonNull
    public final DUTextView valueFirst;
    @NonNull
    public final DUTextView valueFourth;
    @NonNull
    public final DUTextView valueNinth;
    @NonNull
    public final DUTextView valueSecond;
    @NonNull
    public final DUTextView valueSeventh;
    @NonNull
    public final DUTextView valueSixth;
    @NonNull
    public final DUTextView valueThird;
    /** The line above the row; the card shows it on every row but the first. */
    @NonNull
    public final View vSplitLine;
    /** The loading placeholder, shown while the section loads. */
    @NonNull
    public final LinearLayout llSkeleton;
    /** Everything the row shows once loaded. */
    @NonNull
    public final LinearLayout llContent;

    /**
     * bind fills these parameters by position, and containers two, five and six are
     * RelativeLayouts while the other three are LinearLayouts. find's unchecked cast follows each
     * parameter's declared type, so a reordered argument shows up only at run time.
     */
    public PaymentDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText, @NonNull ImageView iconFirst, @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull LinearLayout containerFirst, @NonNull RelativeLayout containerSecond, @NonNull LinearLayout containerThird, @NonNull LinearLayout containerFourth, @NonNull RelativeLayout containerFifth, @NonNull RelativeLayout containerSixth, @NonNull DUTextView valueFirst, @NonNull DUTextView valueSecond, @NonNull DUTextView valueThird, @NonNull DUTextView valueFourth, @NonNull DUTextView valueFifth, @NonNull DUTextView valueSixth, @NonNull DUTextView valueSeventh, @NonNull DUTextView valueEighth, @NonNull DUTextView valueNinth, @NonNull TextView noteText, @NonNull View divider, @NonNull View vSplitLine, @NonNull LinearLayout llSkeleton, @NonNull LinearLayout llContent) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.containerFirst = containerFirst;
        this.containerSecond = containerSecond;
        this.containerThird = containerThird;
        this.containerFourth = containerFourth;
        this.containerFifth = containerFifth;
        this.containerSixth = containerSixth;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.valueSeventh = valueSeventh;
        this.valueEighth = valueEighth;
        this.valueNinth = valueNinth;
        this.noteText = noteText;
        this.divider = divider;
        this.vSplitLine = vSplitLine;
        this.llSkeleton = llSkeleton;
        this.llContent = llContent;
    }

    @NonNull
    public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params for the
        // root without adding it. The add below then happens only on request.
        View root = inflater.inflate(R.layout.payment_detail, parent, false);
        // A true flag needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds the row's views in payment_detail's layout; a missing one throws. */
    @NonNull
    public static PaymentDetailBinding bind(@NonNull View rootView) {
        // The root is cast to ConstraintLayout, so another root type throws ClassCastException.
        // The lookups run in argument order, so when several ids are absent the first in this list
        // is the one reported.
        return new PaymentDetailBinding((ConstraintLayout) rootView,
                find(rootView, R.id.titleText),
                find(rootView, R.id.iconFirst), find(rootView, R.id.iconSecond), find(rootView, R.id.iconThird),
                find(rootView, R.id.containerFirst), find(rootView, R.id.containerSecond), find(rootView, R.id.containerThird),
                find(rootView, R.id.containerFourth), find(rootView, R.id.containerFifth), find(rootView, R.id.containerSixth),
                find(rootView, R.id.valueFirst), find(rootView, R.id.valueSecond), find(rootView, R.id.valueThird),
                find(rootView, R.id.valueFourth), find(rootView, R.id.valueFifth), find(rootView, R.id.valueSixth),
                find(rootView, R.id.valueSeventh), find(rootView, R.id.valueEighth), find(rootView, R.id.valueNinth),
                find(rootView, R.id.noteText), find(rootView, R.id.divider),
                find(rootView, R.id.vSplitLine), find(rootView, R.id.llSkeleton), find(rootView, R.id.llContent));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        // findViewById searches rootView and its descendants. getResourceName turns the int id
        // back into its package:type/name text for the message.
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

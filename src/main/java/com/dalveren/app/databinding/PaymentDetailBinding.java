package com.dalveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixbevo.dynamic.render.view.DUTextView;

/**
 * View binding rooted at a ConstraintLayout: a title, three icons, six containers, nine DUTextView
 * values, a note and a divider.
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

    /**
     * Arguments go as title, icons, containers, values, note, divider. Many share a type, so
     * swapping two of the same kind still compiles but binds the wrong view.
     */
    public PaymentDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText, @NonNull ImageView iconFirst, @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull LinearLayout containerFirst, @NonNull RelativeLayout containerSecond, @NonNull LinearLayout containerThird, @NonNull LinearLayout containerFourth, @NonNull RelativeLayout containerFifth, @NonNull RelativeLayout containerSixth, @NonNull DUTextView valueFirst, @NonNull DUTextView valueSecond, @NonNull DUTextView valueThird, @NonNull DUTextView valueFourth, @NonNull DUTextView valueFifth, @NonNull DUTextView valueSixth, @NonNull DUTextView valueSeventh, @NonNull DUTextView valueEighth, @NonNull DUTextView valueNinth, @NonNull TextView noteText, @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        // Container types are mixed: second, fifth and sixth are RelativeLayout, the others
        // LinearLayout.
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
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}

package com.ixbevo.dynamic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * Typed view references for the guide bubble layout (view_bubble), bound to a bubble view the
 * layout was inflated into.
 */
public final class GuideBubbleViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrowUp;

    @NonNull
    public final ImageView arrowDown;

    @NonNull
    public final View topPaddingView;

    @NonNull
    public final View middlePaddingView;

    @NonNull
    public final View bottomPaddingView;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView indicator;

    @NonNull
    public final TextView nextBtn;

    private GuideBubbleViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowUp,
                                   @NonNull ImageView arrowDown, @NonNull View topPaddingView,
                                   @NonNull View middlePaddingView, @NonNull View bottomPaddingView,
                                   @NonNull ImageView closeBtn, @NonNull LinearLayout contentLayout, @NonNull TextView text,
                                   @NonNull TextView indicator, @NonNull TextView nextBtn) {
        this.rootView = rootView;
        this.arrowUp = arrowUp;
        this.arrowDown = arrowDown;
        this.topPaddingView = topPaddingView;
        this.middlePaddingView = middlePaddingView;
        this.bottomPaddingView = bottomPaddingView;
        this.closeBtn = closeBtn;
        this.contentLayout = contentLayout;
        this.text = text;
        this.indicator = indicator;
        this.nextBtn = nextBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the first id the view does not hold.
     */
    @NonNull
    public static GuideBubbleViewBinding bind(@NonNull View rootView) {
        int id = R.id.arrow_up;
        ImageView arrowUp = rootView.findViewById(id);
        if (arrowUp != null) {
            id = R.id.arrow_down;
            ImageView arrowDown = rootView.findViewById(id);
            if (arrowDown != null) {
                id = R.id.top_padding_view;
                View topPaddingView = rootView.findViewById(id);
                if (topPaddingView != null) {
                    id = R.id.middle_padding_view;
                    View middlePaddingView = rootView.findViewById(id);
                    if (middlePaddingView != null) {
                        id = R.id.bottom_padding_view;
                        View bottomPaddingView = rootView.findViewById(id);
                        if (bottomPaddingView != null) {
                            id = R.id.close_btn;
                            ImageView closeBtn = rootView.findViewById(id);
                            if (closeBtn != null) {
                                id = R.id.content_layout;
                                LinearLayout contentLayout = rootView.findViewById(id);
                                if (contentLayout != null) {
                                id = R.id.text;
                                TextView text = rootView.findViewById(id);
                                if (text != null) {
                                    id = R.id.indicator;
                                    TextView indicator = rootView.findViewById(id);
                                    if (indicator != null) {
                                        id = R.id.next_btn;
                                        TextView nextBtn = rootView.findViewById(id);
                                        if (nextBtn != null) {
                                            return new GuideBubbleViewBinding((LinearLayout) rootView, arrowUp,
                                                    arrowDown, topPaddingView, middlePaddingView, bottomPaddingView,
                                                    closeBtn, contentLayout, text, indicator, nextBtn);
                                        }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Holds the red_bubble_view layout's FrameLayout root and its RedBubbleView child. Inflation
 * always ends in bind, which resolves the child by id and throws when it is missing, so a returned
 * binding never carries a null view.
 */
package com.dalveren.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalveren.friends.R;
import com.dalveren.friends.status.ui.view.RedBubbleView;

public final class RedBubbleViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RedBubbleView bubbleView;

    private RedBubbleViewBinding(@NonNull FrameLayout rootView, @NonNull RedBubbleView bubbleView) {
        this.rootView = rootView;
        this.bubbleView = bubbleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RedBubbleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RedBubbleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached by the inflater itself; attaching is done by addView below
        // so that bind runs on the root in either case.
        View root = inflater.inflate(R.layout.red_bubble_view, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent here
            // throws a NullPointerException.
            parent.addView(root);
        }
        return RedBubbleViewBinding.bind(root);
    }

    @NonNull
    public static RedBubbleViewBinding bind(@NonNull View rootView) {
        // Breaks out to the error below when the required view is missing.
        int id;
        missingId: {
            id = R.id.bubble_view;
            RedBubbleView bubbleView = rootView.findViewById(id);
            if (bubbleView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new RedBubbleViewBinding((FrameLayout) rootView, bubbleView);
        }
        // Resolves the id to its resource name so the error identifies which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

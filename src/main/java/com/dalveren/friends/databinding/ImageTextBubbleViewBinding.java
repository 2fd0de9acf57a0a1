/*
 * Wraps an inflated image_text_bubble_view layout, whose root is a FrameLayout, and exposes its
 * TextBubbleView child as a field. Both inflate methods end in bind, which looks up the child by
 * id and throws if it is absent, so every instance holds a non-null bubbleView.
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
import com.dalveren.friends.status.ui.view.TextBubbleView;

public final class ImageTextBubbleViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextBubbleView bubbleView;

    private ImageTextBubbleViewBinding(@NonNull FrameLayout rootView, @NonNull TextBubbleView bubbleView) {
        this.rootView = rootView;
        this.bubbleView = bubbleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBubbleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextBubbleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent forced to false, so the root is added by addView below and
        // then goes through the same bind check as a view bound directly.
        View root = inflater.inflate(R.layout.image_text_bubble_view, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return ImageTextBubbleViewBinding.bind(root);
    }

    @NonNull
    public static ImageTextBubbleViewBinding bind(@NonNull View rootView) {
        // Breaks out to the error below when the required view is missing.
        int id;
        missingId: {
            id = R.id.bubble_view;
            TextBubbleView bubbleView = rootView.findViewById(id);
            if (bubbleView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new ImageTextBubbleViewBinding((FrameLayout) rootView, bubbleView);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

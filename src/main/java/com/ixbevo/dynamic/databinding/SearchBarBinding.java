/*
 * Inflates or wraps the search bar layout and finds its edit text, input container, clear icon and
 * left and right icons by id. Both inflate overloads end in bind. bind checks every lookup before
 * calling the private constructor, so no instance is built with a missing view.
 */
package com.ixbevo.dynamic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * Typed view references for the search bar layout (search_bar.xml). Every field is final and is
 * set only by the constructor.
 */
public final class SearchBarBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final RelativeLayout inputContainer;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivLeftIcon;

    @NonNull
    public final ImageView ivRightIcon;

    /**
     * Private, so instances come only from inflate or bind, which have already checked each view.
     */
    private SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
                             @NonNull RelativeLayout inputContainer, @NonNull ImageView ivClear,
                             @NonNull ImageView ivLeftIcon, @NonNull ImageView ivRightIcon) {
        this.rootView = rootView;
        this.editText = editText;
        this.inputContainer = inputContainer;
        this.ivClear = ivClear;
        this.ivLeftIcon = ivLeftIcon;
        this.ivRightIcon = ivRightIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflated root gets no layout params from a parent, and nothing is
     * attached.
     */
    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // false is always passed here so that inflate returns the layout's own root rather than
        // the parent; attaching is done by hand below.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        EditText editText = rootView.findViewById(R.id.edit_text);
        RelativeLayout inputContainer = rootView.findViewById(R.id.input_container);
        ImageView ivClear = rootView.findViewById(R.id.iv_clear);
        ImageView ivLeftIcon = rootView.findViewById(R.id.iv_left_icon);
        ImageView ivRightIcon = rootView.findViewById(R.id.iv_right_icon);
        // One check covers all five ids, so the exception message does not say which view was
        // missing.
        if (editText == null || inputContainer == null || ivClear == null || ivLeftIcon == null
                || ivRightIcon == null) {
            throw new NullPointerException("Missing required view in search_bar layout");
        }
        // The cast assumes the layout's root is a RelativeLayout; any other root type throws
        // ClassCastException.
        return new SearchBarBinding((RelativeLayout) rootView, editText, inputContainer, ivClear,
                ivLeftIcon, ivRightIcon);
    }
}

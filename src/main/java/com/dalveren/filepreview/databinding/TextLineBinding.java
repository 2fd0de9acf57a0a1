package com.dalveren.filepreview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout text_line: one row of the text preview, a single text view.
 */
public final class TextLineBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView textLine;

    private TextLineBinding(@NonNull TextView rootView, @NonNull TextView textLine) {
        this.rootView = rootView;
        this.textLine = textLine;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_line, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextLineBinding bind(@NonNull View rootView) {
        if (!(rootView instanceof TextView)) {
            throw new NullPointerException("Missing required view in text_line: textLine");
        }
        TextView textLine = (TextView) rootView;
        return new TextLineBinding(textLine, textLine);
    }
}

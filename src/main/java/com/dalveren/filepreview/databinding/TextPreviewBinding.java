package com.dalveren.filepreview.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout text_preview (a merge layout): the line list and its progress bar.
 */
public final class TextPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView textList;

    private TextPreviewBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView textList) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.textList = textList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Binds the views of text_preview once it has been inflated into rootView.
     */
    @NonNull
    public static TextPreviewBinding bind(@NonNull View rootView) {
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        RecyclerView textList = rootView.findViewById(R.id.textList);
        if (progressBar == null || textList == null) {
            throw new NullPointerException("Missing required view in text_preview: "
                    + rootView.getResources().getResourceName(progressBar == null ? R.id.progressBar : R.id.textList));
        }
        return new TextPreviewBinding(rootView, progressBar, textList);
    }
}

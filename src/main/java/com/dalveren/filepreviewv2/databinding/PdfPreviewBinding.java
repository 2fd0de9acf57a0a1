package com.dalveren.filepreviewv2.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout pdf_preview_v2 (a merge layout): the page list and the page indicator.
 */
public final class PdfPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView pageIndicator;
    @NonNull
    public final RecyclerView recyclerView;

    private PdfPreviewBinding(@NonNull View rootView, @NonNull TextView pageIndicator,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.pageIndicator = pageIndicator;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Binds the views of pdf_preview_v2 once it has been inflated into rootView.
     */
    @NonNull
    public static PdfPreviewBinding bind(@NonNull View rootView) {
        TextView pageIndicator = rootView.findViewById(R.id.pageIndicator);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        if (pageIndicator == null || recyclerView == null) {
            throw new NullPointerException("Missing required view in pdf_preview_v2: "
                    + rootView.getResources().getResourceName(pageIndicator == null ? R.id.pageIndicator : R.id.recyclerView));
        }
        return new PdfPreviewBinding(rootView, pageIndicator, recyclerView);
    }
}

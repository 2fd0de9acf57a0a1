package com.dalveren.filepreviewv2.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout pdf_preview_v2 (a merge layout): the page list, the page indicator and the
 * loading spinner shown until the document has opened.
 */
public final class PdfPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView pageIndicator;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar loadingView;

    private PdfPreviewBinding(@NonNull View rootView, @NonNull TextView pageIndicator,
            @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.pageIndicator = pageIndicator;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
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
        ProgressBar loadingView = rootView.findViewById(R.id.loadingView);
        if (pageIndicator == null || recyclerView == null || loadingView == null) {
            int missingId = pageIndicator == null ? R.id.pageIndicator
                    : recyclerView == null ? R.id.recyclerView : R.id.loadingView;
            throw new NullPointerException("Missing required view in pdf_preview_v2: "
                    + rootView.getResources().getResourceName(missingId));
        }
        return new PdfPreviewBinding(rootView, pageIndicator, recyclerView, loadingView);
    }
}

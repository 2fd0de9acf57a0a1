package com.dalveren.filepreviewv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.filepreviewv2.pdf.AspectRatioImageView;

/**
 * View binding of layout item_pdf_page: one page of the PDF list, the page image itself.
 */
public final class ItemPdfPageBinding implements ViewBinding {
    @NonNull
    private final AspectRatioImageView rootView;
    @NonNull
    public final AspectRatioImageView page;

    private ItemPdfPageBinding(@NonNull AspectRatioImageView rootView, @NonNull AspectRatioImageView page) {
        this.rootView = rootView;
        this.page = page;
    }

    @Override
    @NonNull
    public AspectRatioImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pdf_page, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPdfPageBinding bind(@NonNull View rootView) {
        if (!(rootView instanceof AspectRatioImageView)) {
            throw new NullPointerException("Missing required view in item_pdf_page: page");
        }
        AspectRatioImageView page = (AspectRatioImageView) rootView;
        return new ItemPdfPageBinding(page, page);
    }
}

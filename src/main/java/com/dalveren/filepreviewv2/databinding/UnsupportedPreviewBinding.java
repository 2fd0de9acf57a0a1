package com.dalveren.filepreviewv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout unsupported_preview (a merge layout): file name, size and open button.
 */
public final class UnsupportedPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView fileName;
    @NonNull
    public final TextView fileSize;
    @NonNull
    public final Button fileOpenButton;

    private UnsupportedPreviewBinding(@NonNull View rootView, @NonNull TextView fileName,
            @NonNull TextView fileSize, @NonNull Button fileOpenButton) {
        this.rootView = rootView;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileOpenButton = fileOpenButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates unsupported_preview into parent, which becomes the root, and binds its views.
     */
    @NonNull
    public static UnsupportedPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.unsupported_preview, parent);
        return bind(parent);
    }

    @NonNull
    public static UnsupportedPreviewBinding bind(@NonNull View rootView) {
        TextView fileName = rootView.findViewById(R.id.fileName);
        TextView fileSize = rootView.findViewById(R.id.fileSize);
        Button fileOpenButton = rootView.findViewById(R.id.fileOpenButton);
        if (fileName == null || fileSize == null || fileOpenButton == null) {
            throw new NullPointerException("Missing required view in unsupported_preview");
        }
        return new UnsupportedPreviewBinding(rootView, fileName, fileSize, fileOpenButton);
    }
}

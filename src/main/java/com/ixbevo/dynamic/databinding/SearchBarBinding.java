package com.ixbevo.dynamic.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for the search bar layout. Every field is final and is set only by the
 * constructor.
 */
public final class SearchBarBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView voiceIcon;

    /**
     * Three ImageView parameters appear in searchIcon, clearIcon, voiceIcon order. A swapped
     * argument still compiles and wires the wrong icon.
     */
    public SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView searchIcon,
                            @NonNull EditText searchInput, @NonNull ImageView clearIcon, @NonNull ImageView voiceIcon,
                            @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.searchIcon = searchIcon;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.voiceIcon = voiceIcon;
        this.container = container;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

/*
 * Keeps the fragment passed to attachFragment in a public field for subclasses, and makes view
 * teardown a fixed no-op that they cannot override.
 */
package com.dalveren.ui.component.bottomsheet.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 基础的adapter类
 */
@Deprecated
public abstract class BaseBottomSheetAdapter implements BottomSheetAdapter{
    public DialogFragment fragment;

    @Override
    public final void attachFragment(@NonNull final DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDestroyView() {

    }
}

package com.dalveren.ui.component.bottomsheet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalveren.ui.component.bottomsheet.BottomSheetViewFinder;

/**
 * 在BottomSheetFragment中复用View与关联逻辑
 */
@Deprecated
public interface BottomSheetAdapter {

    /**
     * 创建自己的view
     * @param inflater
     * @param parent
     */
    View createView(@NonNull LayoutInflater inflater, @NonNull FrameLayout parent);

    /**
     * 自己的view被创建之后的逻辑 通过finder查询并bind到view
     * @param viewFinder
     */
    void bindView(@NonNull BottomSheetViewFinder viewFinder);

    /**
     * 所属fragment被创建之后的逻辑
     * 会在onViewCreated之前被调用
     * @param fragment 自身所属的fragment
     */
    void attachFragment(@NonNull DialogFragment fragment);

    /**
     * 被释放时的逻辑
     */
    void onDestroyView();
}

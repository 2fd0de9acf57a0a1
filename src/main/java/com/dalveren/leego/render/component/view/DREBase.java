package com.dalveren.leego.render.component.view;

import android.content.Context;
import android.view.View;

import com.dalveren.leego.context.DREContext;
import com.facebook.yoga.YogaNode;

/**
 * A native component of a DRE page: one view of type T, made by createViewInstance with the page's
 * context, and the Yoga node that places it in its DRELayout.
 */
public abstract class DREBase<T extends View> {
    protected final DREContext mContext;
    private final T mView;
    private final YogaNode mYogaNode;

    public DREBase(DREContext context) {
        mContext = context;
        mView = createViewInstance(context);
        mYogaNode = new YogaNode();
        mYogaNode.setData(mView);
    }

    public abstract T createViewInstance(Context context);

    public T getView() {
        return mView;
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public DREContext getContext() {
        return mContext;
    }
}

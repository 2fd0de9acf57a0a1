package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewDebug;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

/**
 * The native list of a recycler container: a RecyclerView that holds its virtual view. With an
 * undefined Yoga height it measures the height of its content.
 */
public class GXRecyclerContainerImpl extends RecyclerView implements IContainer<DREViewBase> {

    public DREViewBase mNode;

    public GXRecyclerContainerImpl(@NonNull Context context) {
        super(context);
        setNestedScrollingEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNode != null && mNode.getDREComLayoutParams().yogaNode.getHeight().unit == YogaUnit.UNDEFINED) {
            super.onMeasure(widthMeasureSpec, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    @Override
    public void attachViews() {
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        return false;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        mNode = virtualView;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void destroy() {
        setAdapter(null);
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mNode == null ? null : mNode.getNodePath();
    }
}

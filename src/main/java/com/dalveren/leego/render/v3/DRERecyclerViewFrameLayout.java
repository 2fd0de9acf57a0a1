package com.dalveren.leego.render.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

/**
 * The root of a list node's native view (layout dre_recyclerview): holds the DRERecyclerView it
 * shows, so the view tree leads back to the node, and wraps the pull-to-refresh layout and the
 * list.
 */
public class DRERecyclerViewFrameLayout extends FrameLayout implements IContainer<DREViewBase> {

    private DREViewBase mVirtualView;

    public DRERecyclerViewFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DRERecyclerViewFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRERecyclerViewFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachViews() {
    }

    /**
     * Lets the list node register its impression again; the node's answer is not passed on.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        if (mVirtualView != null) {
            mVirtualView.checkAndRebindImpression(impressionManager);
        }
        return false;
    }

    @Override
    public void destroy() {
        mVirtualView = null;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mVirtualView;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        mVirtualView = virtualView;
    }
}

/*
 * Hosts the native view of a DREFlexbox virtual node in a FrameLayout and exposes it through the
 * IContainer contract. Measuring and layout are left to FrameLayout, and the attach and destroy
 * hooks do nothing.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

public class DREScrollContentContainer extends FrameLayout implements IContainer<DREViewBase> {

    private static final String TAG = "VV-" + DREScrollContentContainer.class.getSimpleName();
    public DREFlexbox mVirtualView;

    @Override
    public void attachViews() {

    }

    @Override
    public void destroy() {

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
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        if (mVirtualView != null) {
            mVirtualView.checkAndRebindImpression(impressionManager);
        }
        // Returns false even after delegating to the node, so callers never see this container
        // report a rebind itself.
        return false;
    }

    @Override
    public void setVirtualView(DREViewBase virtualView) {
        // The cast throws ClassCastException for any node that is not a DREFlexbox. A new
        // ClickHelper is built with this view on every call, and no reference to it is kept here.
        mVirtualView = (DREFlexbox) virtualView;
        new ClickHelper(this);
    }

    public DREScrollContentContainer(@NonNull Context context) {
        super(context);
    }
}

package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.view.View;

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * A native layout that attaches the native views of a virtual view's children to a view.
 */
public interface IDRENativeLayoutImpl {
    void attachViews(DREViewBase vv, View view);
}

package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Click handling of an item card's container aligned with plain Android views: instead of
 * ClickHelper's touch listener, which takes every touch and makes clicks itself, the holder view
 * gets an OnClickListener and an OnLongClickListener that hand the click to its virtual view.
 * Every touch is still given to the virtual view's onTouch, and not taken, so the view's own click
 * handling goes on. One helper may be attached again to the same or another container; it always
 * clicks the container's current virtual view.
 */
public class AlignVVClickHelper {

    public void attachAlignVVClickHelper(final IContainer<DREViewBase> container) {
        if (container == null) {
            return;
        }
        final View holderView = container.getHolderView();
        if (holderView == null) {
            return;
        }
        holderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DREViewBase vv = container.getVirtualView();
                if (vv != null) {
                    vv.onTouch(v, event);
                }
                return false;
            }
        });
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DREViewBase vv = container.getVirtualView();
                if (vv != null) {
                    vv.clickRoute(false);
                }
            }
        });
        holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DREViewBase vv = container.getVirtualView();
                return vv != null && vv.clickRoute(true);
            }
        });
    }
}

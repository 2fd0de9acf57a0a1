/*
 * A tab view with a ShadowView supplied by injection. Outside edit mode, the context must be a
 * Supplier whose get() returns a TabViewInjector, or the casts throw. After injection, the
 * shadow's top offset is set to four times SampleTimestamps.constantA.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.ixtefen.android.uikit.tab.BaseTabView;
import com.dalveren.app.util.Supplier;

public class MaterialTabView extends BaseTabView {

    /**
     * Set only by inject2, and only outside edit mode. setShadowOffset needs it to be non-null.
     */
    public ShadowView shadow;

    public MaterialTabView(Context context) {
        super(context);
        initShadow(context);
    }

    private void initShadow(Context context) {
        if (!isInEditMode()) {
            ((TabViewInjector) ((Supplier) context).get()).inject2(this);
            shadow.setShadowTopOffset(SampleTimestamps.constantA * 4);
        }
    }

    public MaterialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context);
    }

    public MaterialTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(context);
    }

    /**
     * Moves the shadow band's top edge. See ShadowView.setShadowTopOffset.
     */
    public void setShadowOffset(int offset) {
        shadow.setShadowTopOffset(offset);
    }

    public interface TabViewInjector {
        void inject2(MaterialTabView view);
    }
}

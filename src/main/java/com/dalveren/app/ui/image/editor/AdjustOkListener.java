/*
 * Forwards a click on an AdjustView's OK control to its okClickListener if one is set, then hides
 * the AdjustView with GONE whether or not a listener ran.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

public final class AdjustOkListener implements View.OnClickListener {
    public final AdjustView adjustView;

    public AdjustOkListener(AdjustView adjustView) {
        this.adjustView = adjustView;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener okClickListener = this.adjustView.okClickListener;
        if (okClickListener != null) {
            okClickListener.onClick(view);
        }
        this.adjustView.setVisibility(View.GONE);
    }
}

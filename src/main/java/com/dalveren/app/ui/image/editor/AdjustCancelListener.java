/*
 * Forwards a click on an AdjustView's cancel control to the view's cancelClickListener when one is
 * set, then hides the AdjustView with GONE whether or not a listener ran.
 */
package com.dalveren.app.ui.image.editor;

import android.view.View;

public final class AdjustCancelListener implements View.OnClickListener {
    public final AdjustView adjustView;

    public AdjustCancelListener(AdjustView adjustView) {
        this.adjustView = adjustView;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener cancelClickListener = this.adjustView.cancelClickListener;
        if (cancelClickListener != null) {
            cancelClickListener.onClick(view);
        }
        this.adjustView.setVisibility(View.GONE);
    }
}

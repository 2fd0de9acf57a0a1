/*
 * Click handler bound to one row of VerifyMethodAdapter, forwarding that row's position to the
 * adapter's item-select listener.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify;

import android.view.View;

public final class ChannelClickListener implements View.OnClickListener {
    public final VerifyMethodAdapter adapter;
    public final int position;

    /**
     * Position is captured at bind time; each rebind installs a new handler.
     */
    public ChannelClickListener(VerifyMethodAdapter verifyMethodAdapter, int i2) {
        this.adapter = verifyMethodAdapter;
        this.position = i2;
    }

    @Override
    public final void onClick(View view) {
        VerifyMethodAdapter verifyMethodAdapter = this.adapter;
        int i2 = this.position;
        VerifyMethodAdapter.OnItemSelectListener onItemSelectListener = verifyMethodAdapter.listener;
        // With no listener set, the click is ignored.
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(i2);
        }
    }
}

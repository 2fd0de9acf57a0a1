/*
 * Supplies the adapter's header view: the ExpandableHelper's content view, fetched again on every
 * call.
 */
package com.dalveren.app.ui.common;

import android.view.View;

import com.dalveren.app.ui.base.BaseRecyclerAdapter;

public final class ViewSupplier implements BaseRecyclerAdapter.ViewProvider {
    public final ExpandableHelper host;

    public ViewSupplier(ExpandableHelper host) {
        this.host = host;
    }

    @Override
    public final View getHeaderView() {
        return this.host.getContentView();
    }
}

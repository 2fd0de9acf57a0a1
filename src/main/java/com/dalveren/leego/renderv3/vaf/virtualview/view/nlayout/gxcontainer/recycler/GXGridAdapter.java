/*
 * Gives each GXGrid cell full-width layout params, with a height that follows the grid's
 * wrap-content flag.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

public class GXGridAdapter extends GXRecyclerAdapter<GXGrid> {

    private static final String TAG = "VV-GXGridAdapter";

    public GXGridAdapter(GXGrid containerNode) {
        super(containerNode);
    }

    @Override
    public void setLayoutParamsToItemContainer(GXItemContainer cell) {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so cell height wraps content only when GXGrid
        // reports wrap-content.
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, containerNode.isHeightWrapContent() ? - 2 : - 1));
        cell.useNativeSize = true;
    }

}

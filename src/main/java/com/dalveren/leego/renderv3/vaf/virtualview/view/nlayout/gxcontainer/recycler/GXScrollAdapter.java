package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;

/**
 * Adapter of a scroller. With infinity scroll the list repeats its items without end: adapter
 * positions wrap round the data, so position size + 1 shows the item at 1.
 */
public class GXScrollAdapter extends GXRecyclerAdapter<GXScroller> {

    public GXScrollAdapter(GXScroller containerNode) {
        super(containerNode);
    }

    private boolean isInfinity() {
        if (containerNode == null || adapterData.isEmpty()) {
            return false;
        }
        GXScrollConfig config = containerNode.getContainerConfig();
        return config != null && Boolean.TRUE.equals(config.getInfinityScroll());
    }

    private int dataPosition(int position) {
        int size = adapterData.size();
        return size == 0 ? position : position % size;
    }

    @Override
    public int getItemCount() {
        return isInfinity() ? Integer.MAX_VALUE : adapterData.size();
    }

    @Override
    public GXTemplateEngine.GXTemplateItem getTemplateItem(int position) {
        return super.getTemplateItem(dataPosition(position));
    }

    @Override
    public Object getItemKey(int position) {
        return super.getItemKey(dataPosition(position));
    }
}

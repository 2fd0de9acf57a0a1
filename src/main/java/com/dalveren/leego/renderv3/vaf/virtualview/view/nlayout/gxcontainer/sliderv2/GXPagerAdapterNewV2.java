package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pages of a GXSliderNewV2, one item a page, each filling the pager. An infinite slider repeats
 * its items 200 times, so positions are folded back into item indices (position % item count).
 */
public class GXPagerAdapterNewV2 extends GXRecyclerAdapter<GXSliderNewV2> {

    /**
     * How many times an infinite slider repeats its items; the slider starts in the middle.
     */
    public static final int INFINITE_REPEAT = 200;

    /**
     * The holders bound, by position. A slider that takes over another's native view takes these
     * holders too.
     */
    public final Map<Integer, GXViewHolder> viewHolder = new HashMap<>();

    public GXPagerAdapterNewV2(GXSliderNewV2 containerNode) {
        super(containerNode);
    }

    public boolean isInfinity() {
        Object config = containerNode != null ? containerNode.containerConfig : null;
        return config instanceof GXSliderConfig && ((GXSliderConfig) config).getInfinityScroll();
    }

    /**
     * The number of items (not of pages).
     */
    public int getDataCount() {
        return adapterData.size();
    }

    /**
     * The item index shown at position.
     */
    public int getDataIndex(int position) {
        int count = getDataCount();
        return count == 0 ? position : position % count;
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        return isInfinity() ? count * INFINITE_REPEAT : count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(getDataIndex(position));
    }

    /**
     * Pages of a ViewPager2 must fill it.
     */
    @Override
    public void setLayoutParamsToItemContainer(GXItemContainer cell) {
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBindViewHolder(@NonNull GXViewHolder holder, int position) {
        super.onBindViewHolder(holder, getDataIndex(position));
        viewHolder.put(position, holder);
    }

    @Override
    public void onViewRecycled(@NonNull GXViewHolder holder) {
        super.onViewRecycled(holder);
        Iterator<Map.Entry<Integer, GXViewHolder>> it = viewHolder.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == holder) {
                it.remove();
            }
        }
    }
}

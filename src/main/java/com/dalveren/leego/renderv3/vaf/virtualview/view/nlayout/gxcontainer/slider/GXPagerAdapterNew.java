package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXIContainerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of a slider: one GXItemContainer a page, showing the node that the slider's task manager
 * prepared for the item (keyed by the slider's keyList). An infinite slider repeats its items 200
 * times, so positions are folded back into item indices (position % item count).
 */
public class GXPagerAdapterNew<T extends GXContainer<?, ?>> extends PagerAdapter implements GXIContainerAdapter {

    /**
     * How many times an infinite slider repeats its items; the slider starts in the middle.
     */
    public static final int INFINITE_REPEAT = 200;

    public T containerNode;

    /**
     * The slider's items; entries that are not objects are left out.
     */
    public List<JSONObject> adapterData = new ArrayList<>();

    /**
     * Identity of the data list last set, so the same list is not set twice.
     */
    public int dataKey = -1;

    /**
     * The page cells made, by position. A slider that takes over another's native view takes
     * these cells too.
     */
    public final Map<Integer, GXItemContainer> viewHolder = new HashMap<>();

    /**
     * Item count of the data list last set. Off the main thread the items reach adapterData later,
     * on the main thread; this count is known at once.
     */
    private volatile int setDataCount;

    public GXPagerAdapterNew(T containerNode) {
        this.containerNode = containerNode;
    }

    @Override
    public void setContainerData(JSONArray list) {
        if (System.identityHashCode(list) == dataKey) {
            return;
        }
        dataKey = System.identityHashCode(list);
        final List<JSONObject> data = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof JSONObject) {
                    data.add((JSONObject) item);
                }
            }
        }
        setDataCount = data.size();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyData(data);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> applyData(data));
        }
    }

    private void applyData(List<JSONObject> data) {
        adapterData.clear();
        adapterData.addAll(data);
        notifyDataSetChanged();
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
     * The number of items of the data list last set, also before they reach the pages.
     */
    public int getSetDataCount() {
        return setDataCount;
    }

    /**
     * The item index shown at position.
     */
    public int getDataIndex(int position) {
        int count = getDataCount();
        return count == 0 ? position : position % count;
    }

    @Override
    public int getCount() {
        int count = getDataCount();
        return isInfinity() ? count * INFINITE_REPEAT : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GXItemContainer cell = viewHolder.get(position);
        if (cell == null) {
            cell = new GXItemContainer(container.getContext());
            viewHolder.put(position, cell);
        }
        if (cell.getParent() instanceof ViewGroup && cell.getParent() != container) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        bindCell(cell, getDataIndex(position));
        if (cell.getParent() == null) {
            container.addView(cell, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (container instanceof CustomizedViewPager) {
            ((CustomizedViewPager) container).putItemInfo(position, cell);
        }
        return cell;
    }

    /**
     * Shows the prepared node of the item in its cell; a node still being prepared is handed to
     * the cell when it is ready.
     */
    public void bindCell(GXItemContainer cell, int index) {
        if (containerNode == null || containerNode.keyList == null || index < 0
                || index >= containerNode.keyList.size()) {
            return;
        }
        Object key = containerNode.keyList.get(index);
        cell.setTag(R.id.DRE_ITEM_KEY, key);
        ItemTaskManager taskManager = containerNode.getTaskManager();
        DREViewBase viewBase = taskManager.getBindViewBase(key);
        if (viewBase == null) {
            viewBase = taskManager.consumeByKey(key);
        }
        if (viewBase == null) {
            taskManager.updateContainer(key, cell);
            return;
        }
        viewBase.containerParent = containerNode;
        cell.updateViewBase(viewBase);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        viewHolder.remove(position);
        if (container instanceof CustomizedViewPager) {
            ((CustomizedViewPager) container).removeItemInfo(position);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are made again when the data changes.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public DREViewBase findNodeByNid(String nid) {
        if (nid == null || containerNode == null || containerNode.keyList == null) {
            return null;
        }
        for (Object key : containerNode.keyList) {
            DREViewBase viewBase = containerNode.getTaskManager().getBindViewBase(key);
            DREViewBase result = viewBase != null ? viewBase.findNodeByNid(nid) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public DREViewBase findNodeByRef(String ref) {
        if (ref == null || containerNode == null || containerNode.keyList == null) {
            return null;
        }
        for (Object key : containerNode.keyList) {
            DREViewBase viewBase = containerNode.getTaskManager().getBindViewBase(key);
            DREViewBase result = viewBase != null ? viewBase.findNodeByRef(ref) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}

package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXIContainerAdapter;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a container's items: the data list, the template of each item, and its key, which
 * is the position followed by the template id (the key under which the container's task manager
 * prepared the item's node, e.g. "2card"). Each item is shown in a GXItemContainer that gets the
 * prepared node, or waits for it.
 */
public class GXRecyclerAdapter<T extends GXContainer<?, ?>> extends RecyclerView.Adapter<GXViewHolder>
        implements GXIContainerAdapter {

    public T containerNode;

    /**
     * The container's items; entries that are not objects are left out.
     */
    public List<JSONObject> adapterData = new ArrayList<>();

    /**
     * Identity of the data list last set, so the same list is not set twice.
     */
    public int dataKey = -1;

    public final Map<Integer, GXTemplateEngine.GXTemplateItem> itemViewTypeToTemplateMap = new HashMap<>();

    public final Map<Integer, GXTemplateEngine.GXTemplateItem> positionTemplateMap = new HashMap<>();

    public GXRecyclerAdapter(T containerNode) {
        this.containerNode = containerNode;
    }

    public boolean isHorizontal() {
        return containerNode != null && containerNode.getDirection() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void setContainerData(JSONArray list) {
        setContainerData(list, true);
    }

    /**
     * Takes the items of list; with notifyUi the native view is told to show them.
     */
    public void setContainerData(JSONArray list, boolean notifyUi) {
        if (System.identityHashCode(list) == dataKey) {
            return;
        }
        dataKey = System.identityHashCode(list);
        itemViewTypeToTemplateMap.clear();
        positionTemplateMap.clear();
        adapterData.clear();
        if (list != null) {
            for (Object item : list) {
                if (item instanceof JSONObject) {
                    adapterData.add((JSONObject) item);
                }
            }
        }
        cacheAllViewTypeString();
        if (notifyUi) {
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the template of every item and keeps it by position and by view type.
     */
    public void cacheAllViewTypeString() {
        for (int i = 0; i < adapterData.size(); i++) {
            GXTemplateEngine.GXTemplateItem item = findTemplateItem(adapterData.get(i));
            if (item != null) {
                positionTemplateMap.put(i, item);
                itemViewTypeToTemplateMap.put(item.getTemplateId().hashCode(), item);
            }
        }
    }

    public GXTemplateEngine.GXTemplateItem getTemplateItem(int position) {
        GXTemplateEngine.GXTemplateItem item = positionTemplateMap.get(position);
        if (item == null && position >= 0 && position < adapterData.size()) {
            item = findTemplateItem(adapterData.get(position));
            if (item != null) {
                positionTemplateMap.put(position, item);
            }
        }
        return item;
    }

    /**
     * The key of the item at position: the position followed by its template id.
     */
    public Object getItemKey(int position) {
        GXTemplateEngine.GXTemplateItem item = getTemplateItem(position);
        return "" + position + (item != null ? item.getTemplateId() : null);
    }

    /**
     * With one child template every item uses it; otherwise the container's template names the
     * item's type from its data.
     */
    private GXTemplateEngine.GXTemplateItem findTemplateItem(JSONObject data) {
        if (containerNode == null) {
            return null;
        }
        Map<GXTemplateEngine.GXTemplateItem, GXTemplateNode> childTemplates = containerNode.getChildTemplates();
        if (childTemplates == null || childTemplates.isEmpty()) {
            return null;
        }
        if (childTemplates.size() == 1) {
            return childTemplates.keySet().iterator().next();
        }
        GXTemplateNode templateNode = containerNode.getTemplateNode();
        String itemType = templateNode != null ? templateNode.getItemType(data) : null;
        if (itemType == null) {
            return null;
        }
        for (GXTemplateEngine.GXTemplateItem item : childTemplates.keySet()) {
            if (itemType.equals(item.getTemplateId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    @Override
    public int getItemViewType(int position) {
        GXTemplateEngine.GXTemplateItem item = getTemplateItem(position);
        return item != null ? item.getTemplateId().hashCode() : 0;
    }

    /**
     * Item containers wrap their content unless a container says otherwise.
     */
    public void setLayoutParamsToItemContainer(GXItemContainer cell) {
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public GXViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GXItemContainer cell = new GXItemContainer(parent.getContext());
        setLayoutParamsToItemContainer(cell);
        GXViewHolder holder = new GXViewHolder(cell);
        GXTemplateEngine.GXTemplateItem item = itemViewTypeToTemplateMap.get(viewType);
        holder.setTemplateId(item != null ? item.getTemplateId() : null);
        return holder;
    }

    /**
     * Shows the prepared node of the item in its cell; a node still being prepared is handed to
     * the cell when it is ready.
     */
    @Override
    public void onBindViewHolder(@NonNull GXViewHolder holder, int position) {
        Object key = getItemKey(position);
        holder.setChildTag(key);
        GXItemContainer cell = (GXItemContainer) holder.itemView;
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
    public DREViewBase findNodeByNid(String nid) {
        if (nid == null || containerNode == null) {
            return null;
        }
        for (int i = 0; i < adapterData.size(); i++) {
            DREViewBase viewBase = containerNode.getTaskManager().getBindViewBase(getItemKey(i));
            DREViewBase result = viewBase != null ? viewBase.findNodeByNid(nid) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public DREViewBase findNodeByRef(String ref) {
        if (ref == null || containerNode == null) {
            return null;
        }
        for (int i = 0; i < adapterData.size(); i++) {
            DREViewBase viewBase = containerNode.getTaskManager().getBindViewBase(getItemKey(i));
            DREViewBase result = viewBase != null ? viewBase.findNodeByRef(ref) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}

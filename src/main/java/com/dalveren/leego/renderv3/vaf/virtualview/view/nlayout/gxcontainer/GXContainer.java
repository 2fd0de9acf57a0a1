/*
 * Base for virtual-view containers that render one item template per element of a JSON array.
 * Binding runs in stages. updateNodeValue stores the item array and marks it changed.
 * onVirtualNodeBindFinished reparses the config and prepares one item node per element through the
 * ItemTaskManager, optionally sizing the container from the first item. onParseValueFinished then
 * feeds the lazily created adapter and calls the subclass hooks for adapter, layout manager and
 * spacing. The two changed flags carry dirtiness between these stages and are cleared only after
 * the native side is updated. Clicks, pans and touches go to item nodes from the last child
 * backwards before the container handles them itself.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXScroller;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagListBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public abstract class GXContainer<C extends GXContainerConfig, A extends GXIContainerAdapter>
        extends DREViewBase {

    public static final String TAG = "VV-GXContainer";

    public static final String ACTION_TARGET_OF_DRE_NATIVE_ITEM_CARD_EMPTY = "ActionTargetOfDRENativeItemCardEmpty";

    public int direction = 0;

    public Rect insets = new Rect();
    public ItemTaskManager taskManager;
    public int itemSpacing;

    /**
     * Starts true so the first onParseValueFinished always configures the native view;
     * parseContainerConfig results are OR'd in, so a change is never lost before it is applied.
     */
    public boolean containerConfigChanged = true;
    public C containerConfig;

    /**
     * Starts as an empty array, and updateNodeValue replaces a null list with an empty one, so the
     * loops over it do not see null from that path.
     */
    public com.alibaba.fastjson.JSONArray containerData = new com.alibaba.fastjson.JSONArray();

    public boolean containerDataChanged = true;

    public A bindingAdapter;

    public boolean needCalculateFirstChild = false;

    /**
     * One key per containerData element, in the same order, built by updateYogaByFirstChild; it
     * stays null until the first full pass and is reused by the translate-only path and
     * getViewBaseByPosition.
     */
    public List<Object> keyList = null;
    /**
     * Nodes that have already been sent the on-mount event, so it is not sent twice.
     */
    public Set<DREFlexBase> onMountEventSendedSet = new HashSet<>();

    /**
     * Set by sendOnMountEventWithWH and cleared only by a reset that clears on reuse.
     */
    public boolean beenLayout = false;

    /**
     * onParseValueFinished calls these three hooks in this order, after the adapter has received
     * the current data.
     */
    public abstract void setAdapterToNative();

    public abstract void setLayoutManager();

    public abstract void setPaddingAndSpacing();

    /**
     * Returns whether the config changed; the result is OR'd into containerConfigChanged.
     */
    public abstract boolean parseContainerConfig();

    /**
     * Called lazily by prepareBindingAdapter, so each container normally holds one adapter for its
     * whole life.
     */
    public abstract A createAdapter();

    public int getDirection() {
        return direction;
    }

    public ItemTaskManager getTaskManager() {
        return this.taskManager;
    }

    public ViewGroup getActualContainerView() {
        return (ViewGroup) getNativeView();
    }

    public GXContainer(VafContext c, DREViewCache cache) {
        super(c, cache);
        taskManager = new ItemTaskManager(c);
    }

    @Override
    public void onVirtualNodeBindFinished(boolean needCreateViewAndCalculate) {
        super.onVirtualNodeBindFinished(needCreateViewAndCalculate);
        // A translate-only update keeps the existing item nodes and only pushes new translation
        // data into them. A full update reparses the config and rebuilds the item nodes. Tag lists
        // skip both.
        if (isJustUpdateTranslate != null && isJustUpdateTranslate) {
            if (!(this instanceof GXTagListBase)) {
                updateYogaByFirstChildForJustTranslate();
            }
        } else {
            containerConfigChanged |= parseContainerConfig();
            if (!(this instanceof GXTagListBase)) {
                updateYogaByFirstChild();
            }
        }
    }

    @Override
    public void updateNodeValue(PropertyMap data) {
        parseTranslateData(data);
        // On a translate-only update the item list is left untouched, but the flag forces
        // onParseValueFinished to rebind the adapter.
        if (isJustUpdateTranslate != null && isJustUpdateTranslate) {
            containerDataChanged = true;
            return;
        }
        com.alibaba.fastjson.JSONArray dataList = null;
        try {
            // If the value under this key is not a JSONArray, the cast fails and the single value
            // is wrapped in a one-element array instead.
            dataList = (com.alibaba.fastjson.JSONArray) data.get(111972721);
        } catch (Exception e) {
            dataList = new com.alibaba.fastjson.JSONArray();
            try {
                Object objectDataList = data.get(111972721);
                dataList.add(objectDataList);
            } catch (Exception e2) {
                Log.getStackTraceString(e);
            }
        }
        // A missing list clears the items and always counts as a change, even when the container
        // was already empty.
        if (dataList == null) {
            containerData = new com.alibaba.fastjson.JSONArray();
            containerDataChanged = true;
            return;
        }
        // Pass the sub template key on to every item
        if (!TextUtils.isEmpty(templateNode.getSubTemplateKey())) {
            // The key is written into the item objects before the equality check, so the
            // comparison with containerData includes it. Non-object items are left as they are.
            for (Object obj : dataList) {
                if (obj instanceof JSONObject) {
                    ((JSONObject) obj).put("__subTemplateKey", templateNode.getSubTemplateKey());
                }
            }
        }
        // The list is replaced only when its content differs. The flag is OR'd so that a change
        // not yet applied by onParseValueFinished survives an equal update.
        boolean containerDataChangedLocal = !dataList.equals(containerData);
        if (containerDataChangedLocal) {
            containerData = dataList;
        }
        containerDataChanged |= containerDataChangedLocal;
    }

    @Override
    public boolean needCallUpdateNodeValueForJustUpdateTranslate() {
        return true;
    }

    @Override
    public boolean needCallOnVirtualNodeBindFinishedForJustUpdateTranslate() {
        return true;
    }

    @Override
    public void swapNativeView(DREViewBase newNode) {
        super.swapNativeView(newNode);
        // Under the optimised render mode, the new node's native view is recycled right after the
        // swap.
        if (mContext.optRender()) {
            newNode.recycleNativeView();
        }
        // Both nodes are marked dirty so whichever one binds next rebuilds its adapter data,
        // layout manager and spacing from scratch.
        containerDataChanged = true;
        containerConfigChanged = true;
        ((GXContainer) newNode).containerDataChanged = true;
        ((GXContainer) newNode).containerConfigChanged = true;
    }

    @Override
    public boolean recycleYoga() {
        taskManager.recycleYoga();
        return super.recycleYoga();
    }

    @Override
    public void recycleNativeView() {
        taskManager.recycleNativeView();
        super.recycleNativeView();
    }

    @Override
    public void reset(boolean isClearWhenReuse) {
        super.reset(isClearWhenReuse);
        try {
            // Layout state and the record of sent mount events are dropped only when clearing for
            // reuse. The task manager and both dirty flags are reset in every case.
            if (isClearWhenReuse) {
                beenLayout = false;
                onMountEventSendedSet.clear();
            }
            taskManager.reset(isClearWhenReuse);
            containerConfigChanged = true;
            containerDataChanged = true;
        } catch (Exception e) {
            // Failures during reset are reported and swallowed, so a reused container can still be
            // bound.
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void prepareBindingAdapter() {
        if (bindingAdapter == null) {
            bindingAdapter = createAdapter();
        }
    }

    //  1.更新container子节点数据
    //  2.绘制宿主子节点
    @Override
    public void onParseValueFinished(boolean needCreateViewAndCalculate) {
        super.onParseValueFinished(needCreateViewAndCalculate);
        if (getNativeView() == null || isFinallyGone()) {
            return;
        }
        // 满足这些条件的才需要向下执行
        if (!containerDataChanged && !this.containerConfigChanged && !isPartRender) {
            return;
        }

        // The adapter must exist and hold containerData before setAdapterToNative hands it to the
        // native view.
        prepareBindingAdapter();
        bindingAdapter.setContainerData(containerData);

        setAdapterToNative();

        setLayoutManager();

        setPaddingAndSpacing();

        // The flags are cleared only after all three hooks have run. An exception in a hook leaves
        // them set for the next pass.
        containerDataChanged = false;
        this.containerConfigChanged = false;
        // A null value stays null; only a pending translate-only flag is turned off.
        if (isJustUpdateTranslate != null) {
            isJustUpdateTranslate = false;
        }
    }

    public void updateYogaByFirstChild() {
        // Same dirty check as onParseValueFinished, so item nodes are rebuilt only when data,
        // config or part rendering calls for it.
        if (!containerConfigChanged && !containerDataChanged && !isPartRender) {
            return;
        }
        // The keys are cleared before the empty-data return, so an emptied list leaves keyList
        // empty rather than stale.
        if (this.keyList != null) {
            this.keyList.clear();
        }

        if (containerData == null || containerData.size() == 0) {
            return;
        }
        if (isFinallyGone()) {
            return;
        }
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        for (int i = 0; i < containerData.size(); i++) {
            JSONObject data = containerData.getJSONObject(i);
            GXTemplateNode root = getTemplateNode();
            String itemType;

            // With exactly one child template, every item uses that template's id without reading
            // the item data.
            if (this.getChildTemplates().size() == 1) {
                itemType = this.getChildTemplates().keySet().iterator().next()
                        .getTemplateId();
            } else {
                // A null result is only logged; the key then ends in "null", and preparation still
                // goes ahead.
                itemType = root.getItemType(data);
                if (itemType == null) {
                    DRELogger.INSTANCE.log("ContainerDataError : " + data.toJSONString() + "   " + nodePath, null);
                }
            }

            // The key is the index followed by the item type; for example, index 0 with type
            // "card" gives "0card".
            String key = "" + i + itemType;
            keyList.add(key);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inside an item card root, the type passed to the task manager becomes
            // templateId#version#itemType#actionTarget. Plain item card roots use the fixed
            // empty-target constant as the last part. keyList still holds the short key.
            if (getRoot().isItemCardRootViwOfDRENativeItermCard()) {
                itemType = getRoot().getItemCardInfo().getItemCardTemplateId() + "#"
                        + getRoot().getItemCardInfo().getItemCardTemplateVersion() + "#"
                        + itemType + "#"
                        + getRoot().getItemCardInfo().getActionTargetOfDRENativeItemCard();
            } else if (getRoot().isItemCardRootViw()) {
                itemType = getRoot().getItemCardInfo().getItemCardTemplateId() + "#"
                        + getRoot().getItemCardInfo().getItemCardTemplateVersion() + "#"
                        + itemType + "#" + ACTION_TARGET_OF_DRE_NATIVE_ITEM_CARD_EMPTY;
            }
            // Each item gets WRAP_CONTENT layout params, so its size comes from its own content.
            taskManager.prepareViewWithData(itemType, data, lp, mContext, key, true, false, isPartRender);
            // When enabled and the container height is auto, the first prepared item is taken back
            // by key and its laid-out size fixes the container's yoga size.
            if (needCalculateFirstChild &&
                    i == 0 && mLayoutParams.isHeightAuto()) {
                DREFlexBase virtualView;
                virtualView = taskManager.consumeByKey(key);
                // Yoga updates lock on the root node, so they do not interleave with other code
                // that locks the same root.
                synchronized (getRoot()) {
                    // The height is the child's layout height plus vertical padding; for example,
                    // a child of 120 with padding 8 and 8 gives 136.
                    mLayoutParams.yogaNode.setHeight(virtualView.getDREComLayoutParams().yogaNode.getLayoutHeight() +
                            mLayoutParams.paddingTop() + mLayoutParams.paddingBottom());
                    // Scrollers keep their own width; other containers also take the child's width
                    // plus horizontal padding when their width is auto.
                    if (!(this instanceof GXScroller) && mLayoutParams.isWidthAuto()) {
                        mLayoutParams.yogaNode.setWidth(virtualView.getDREComLayoutParams().yogaNode.getLayoutWidth() +
                                mLayoutParams.paddingLeft() + mLayoutParams.paddingRight());
                    }
                }
            }
        }
    }

    /**
     * Reuses the keys from the last full pass instead of preparing new items, so it does nothing
     * until updateYogaByFirstChild has built keyList.
     */
    public void updateYogaByFirstChildForJustTranslate() {
        if (keyList == null || keyList.isEmpty()) {
            return;
        }
        if (containerData == null || containerData.size() == 0) {
            return;
        }
        if (isFinallyGone()) {
            return;
        }
        for (int i = 0; i < keyList.size(); i++) {
            DREFlexBase view = taskManager.getBindViewBase(keyList.get(i));
            if (view != null) {
                view.setExternalLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Views already bound under each key receive the new translation data, and the
                // call passes false as its second argument.
                view.setVDataSync(TranslationDataWrapper.Companion.create(newTranslate), false);
            }
            // Same first-child sizing as the full pass, using the already bound view instead of
            // consuming it from the task manager.
            if (needCalculateFirstChild &&
                    i == 0 && mLayoutParams.isHeightAuto() && view != null) {

                synchronized (getRoot()) {
                    mLayoutParams.yogaNode.setHeight(view.getDREComLayoutParams().yogaNode.getLayoutHeight() +
                            mLayoutParams.paddingTop() + mLayoutParams.paddingBottom());
                    if (!(this instanceof GXScroller) && mLayoutParams.isWidthAuto()) {
                        mLayoutParams.yogaNode.setWidth(view.getDREComLayoutParams().yogaNode.getLayoutWidth() +
                                mLayoutParams.paddingLeft() + mLayoutParams.paddingRight());
                    }
                }
            }
        }
    }

    @Override
    public DREViewBase findNodeByNid(String nid) {
        // Item nodes created by the adapter are not found by the base search, so the adapter is
        // asked next.
        DREViewBase result = super.findNodeByNid(nid);
        if (result == null) {
            if (bindingAdapter != null) {
                result = bindingAdapter.findNodeByNid(nid);
            }
        }
        return result;
    }

    @Override
    public DREViewBase findNodeByRef(String ref) {
        DREViewBase result = super.findNodeByRef(ref);
        if (result == null) {
            if (bindingAdapter != null) {
                result = bindingAdapter.findNodeByRef(ref);
            } else if (this instanceof DREOverlayPanelContainer) {
                // DREOverlayPanelContainer creates its adapter on demand.
                bindingAdapter = createAdapter();
                result = bindingAdapter.findNodeByRef(ref);
            }
        }
        return result;
    }

    /**
     * Only children that are GXItemContainer wrappers holding an IContainer view are included, in
     * child index order. Without a native view the list is empty.
     */
    public List<DREViewBase> getItemNodes() {
        ViewGroup vg = getActualContainerView();
        if (vg == null) {
            return new ArrayList<>();
        } else {
            List<DREViewBase> nodes = new ArrayList<>(vg.getChildCount());
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (!(child instanceof GXItemContainer)) {
                    continue;
                }
                View content = ((GXItemContainer) child).getItemView();
                if (!(content instanceof IContainer<?>)) {
                    continue;
                }
                DREViewBase contentNode = (DREViewBase) ((IContainer) content).getVirtualView();
                nodes.add(contentNode);
            }
            return nodes;
        }
    }

    /**
     * The bounds check uses containerData, so the position is assumed to line up with keyList as
     * built from the same data.
     */
    public ViewBase getViewBaseByPosition(int position) {
        com.alibaba.fastjson.JSONArray data = containerData;
        if (position >= 0 && position < data.size()) {
            Object key = keyList.get(position);
            return taskManager.getBindViewBase(key);
        } else {
            return null;
        }
    }

    /**
     * Later children are drawn over earlier ones, so the topmost item is asked first. The first
     * item that consumes the click ends the search; if none does, the container handles it itself.
     */
    @Override
    public boolean click(int x, int y, boolean isLongClick, View nativeView) {
        boolean eventConsume = false;
        ListIterator<DREViewBase> it = getItemNodes().listIterator();
        // Move to the end, then check sub nodes from the last one backwards.
        while (it.hasNext()) {
            it.next();
        }
        while (it.hasPrevious()) {
            DREViewBase node = it.previous();
            if (DREViewBase.isEventInSubNodeArea(x, y, node, nativeView)) {
                eventConsume = node.click(x, y, isLongClick, nativeView);
                if (eventConsume) {
                    break;
                }
            }
        }
        if (!eventConsume) {
            eventConsume = super.click(x, y, isLongClick, nativeView);
        }
        return eventConsume;
    }

    /**
     * Like click, items are asked from last to first and the container's own handler runs only if
     * no item consumes the pan.
     */
    @Override
    public boolean pan(int state, int subState, int distanceX, int distanceY, View view, MotionEvent rawEvent) {
        boolean eventConsume = false;
        ListIterator<DREViewBase> it = getItemNodes().listIterator();
        // Move to the end, then check sub nodes from the last one backwards.
        while (it.hasNext()) {
            it.next();
        }
        while (it.hasPrevious()) {
            DREViewBase node = it.previous();
            if (DREViewBase.isEventInSubNodeArea(state, subState, node, view)) {
                eventConsume = node.pan(state, subState, distanceX, distanceY, view, rawEvent);
                if (eventConsume) {
                    break;
                }
            }
        }
        if (!eventConsume) {
            eventConsume = super.pan(state, subState, distanceX, distanceY, view, rawEvent);
        }
        return eventConsume;
    }

    /**
     * Coordinates are truncated to int for the area test, but the item gets the original float
     * values.
     */
    @Override
    public boolean onDRETouch(View view, boolean isConsume, float x, float y) {
        boolean eventConsume = false;
        ListIterator<DREViewBase> it = getItemNodes().listIterator();
        // Move to the end, then check sub nodes from the last one backwards.
        while (it.hasNext()) {
            it.next();
        }
        while (it.hasPrevious()) {
            DREViewBase node = it.previous();
            if (DREViewBase.isEventInSubNodeArea((int) x, (int) y, node, view)) {
                eventConsume = node.onDRETouch(view, isConsume, x, y);
                if (eventConsume) {
                    break;
                }
            }
        }
        if (!eventConsume) {
            eventConsume = super.onDRETouch(view, isConsume, x, y);
        }
        return eventConsume;
    }

    /**
     * Boxed return of beenLayout, which is true once mount events have been sent.
     */
    public Boolean hasBeenLayout() {
        return beenLayout;
    }

    @Override
    public boolean isOnMountEventNode() {
        return true;
    }

    /**
     * Marks the container as laid out and sends its own mount event first. It then sends the event
     * once to each listed node, using onMountEventSendedSet, which is cleared only on reuse.
     */
    @Override
    public void sendOnMountEventWithWH() {
        beenLayout = true;
        sendOnMountEventWithWHOfContainerSelf();
        if (onMountEventNodeList != null) {
            for (int i = 0; i < onMountEventNodeList.size(); i++) {
                DREFlexBase node = onMountEventNodeList.get(i);
                // Meeting itself in the list sends nothing twice, because the self-send is guarded
                // by hasSendOnMountEventWithWH.
                if (node == this) {
                    sendOnMountEventWithWHOfContainerSelf();
                } else {
                    if (!onMountEventSendedSet.contains(node)) {
                        onMountEventSendedSet.add(node);
                        node.sendOnMountEventWithWH();
                    }
                }
            }
        }
    }

    /**
     * Sends the container's own mount event only when action 46 is configured and the event has
     * not been sent yet; hasSendOnMountEventWithWH stays null until then.
     */
    public void sendOnMountEventWithWHOfContainerSelf() {
        if (actionDataMap != null
                && actionDataMap.containsKey(46)) {
            if (hasSendOnMountEventWithWH == null) {
                super.sendOnMountEventWithWH();
                hasSendOnMountEventWithWH = true;
            }
        }
    }
}

/*
 * Lays out a wrapping tag list inside a Yoga-based virtual view tree. After a data-changed bind, a
 * separate synchronous adapter measures every item. afterCalculate then walks the measured widths
 * to derive the container width, height and line count, and writes them back to the Yoga node.
 * When a trailing float tag is combined with a line limit, calculateExpectShowLines packs items
 * into lines of (item index, shown width) pairs, where -1 marks a gap filler.
 * calculateShowLinesOfTagListWithLastFloat then reshapes the final kept line so the float tag ends
 * it. initChildren later reads that map, or realItemCount, to add item containers, which are
 * cached per item key in viewHolder.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;

import com.facebook.yoga.YogaUnit;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.OPTYogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTagListConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Size;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectGxSizeKt;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GXTagListBase extends GXRecyclerContainer<GXTagListConfig, GXTagListAdapter> implements IDREParentRestraintContainer {
    public static final String TAG = "VV-GXTagList";
    /**
     * Vertical gap added between lines in afterCalculate and in the float-line height sum;
     * truncated to int from the config.
     */
    public int rowSpacing;

    public int gravity = Gravity.TOP;
    public boolean scrollEnable = true;
    public boolean singleLine = false;

    /**
     * Only read in single-line mode: items wider than the width still left get a Yoga max width in
     * addAndCreateChildView.
     */
    public boolean lastItemShrink = false;//处理最后一个item在taglist内的行为。
    /**
     * 0 means no line limit; every check treats maxLines == 0 (or <= 0) as unlimited.
     */
    public int maxLines = 0;//行数

    /**
     * When positive, maxLines is set and the runtime switch is off, this caps how many items
     * initChildren adds and makes totalLines one higher than the counted lines.
     */
    public int realItemCount = 0;//最终界面上显示的item数量

    /**
     * Item key to its item container, reused across passes; concurrent map, and handed to the new
     * instance in swapNativeView.
     */
    public Map<Object, GXItemContainer> viewHolder = new ConcurrentHashMap<>();

    /**
     * Measuring adapter, separate from bindingAdapter; created once with synchronous calculation
     * and used for keys during afterCalculate.
     */
    public GXTagListAdapter calculateAdapter;
    public int totalLines = 0;
    /**
     * Last width and height reported in the size event; the event fires only when the Yoga node's
     * declared size differs from these.
     */
    private float lastTagListWidth  = 0;
    private float lastTagListHeight = 0;

    /**
     * When true, the last adapter item (the second to last when floatStrategy is 1) is a float tag
     * kept out of normal wrapping and placed at the end of the last visible line.
     */
    public boolean lastFloat = false;
    /**
     * Value 1 moves the float tag to the second-to-last item and lets its index shift through the
     * floatTagIndex field; any other value uses the passed index as is.
     */
    public int floatStrategy = 0;
    /**
     * Shadows the parameters of the same name; updated during line packing and clipping, and read
     * only by addFloatIndex when floatStrategy is 1.
     */
    private int floatTagIndex = -1;

    /**
     * Line number (from 0) to the ordered pairs shown on that line: first is the item index or -1
     * for a gap, second is the width in px; filled by afterCalculate and consumed by initChildren.
     */
    public Map<Integer, ArrayList<Pair<Integer, Integer>>> expectShowLineIndexMap = new HashMap<>();

    public GXTagListBase(VafContext mContext, DREViewCache cache) {
        super(mContext, cache);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getTotalLines() {
        return totalLines;
    }

    /**
     * Float-tag layout in afterCalculate and initChildren applies only when this is a GXTagList
     * instance.
     */
    public boolean isTagList(){
        return this instanceof GXTagList;
    }

    public void setLastShrink(Boolean lastShrink) {
        this.lastItemShrink = lastShrink;
    }

    /**
     * No-op here; spacing and insets are read in parseContainerConfig and applied by the manual
     * line math below.
     */
    @Override
    public void setPaddingAndSpacing() {

    }

    /**
     * No-op here; children are placed through initChildren and addView instead.
     */
    @Override
    public void setLayoutManager() {

    }

    /**
     * Returns false and leaves every field unchanged when no tag list config is resolved.
     * Otherwise it copies line limit, insets, spacings and float settings into fields; spacings
     * are truncated to int. Under optRender it also writes the css size and the config insets, as
     * padding, into the Yoga node, so the node padding matches the tag list insets.
     */
    @Override
    public boolean parseContainerConfig() {
        GXTagListConfig config = templateNode.getFinalTagListConfig();
        if (config == null) {
            return false;
        }
        if (mContext.optRender()){
            OPTYogaSetter.INSTANCE.setSize(mLayoutParams.yogaNode, templateNode.getFinalCss().getFlexBox().getSize());
            templateNode.getFinalCss().getFlexBox().setPadding(config.getEdgeInsets());
            OPTYogaSetter.INSTANCE.setPadding(mLayoutParams.yogaNode, config.getEdgeInsets());
        }
        maxLines = config.getMaxLines();
        containerConfig = config;
        insets = RectGxSizeKt.toSysRect(config.getEdgeInsets());
        itemSpacing = (int) config.getItemSpacing();
        rowSpacing = (int) config.getRowSpacing();
        lastFloat = config.getLastFloat();
        floatStrategy = config.getFloatStrategy();
        return true;
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode templateNode) {
        // Base binding runs first; only then is the tag list specific info bound on the same
        // template node.
        super.bindTemplateInfo(templateNode);
        templateNode.bindTemplateTagListInfo();
    }

    @Override
    public void prepareBindingAdapter() {
        // Hands the direction field to the binding adapter after base preparation.
        super.prepareBindingAdapter();
        bindingAdapter.setDirection(direction);
    }

    @Override
    public void updateNodeValue(PropertyMap map) {
        // Under optRender the incoming properties are also applied to the resolved tag list
        // config, so the next parseContainerConfig sees them.
        super.updateNodeValue(map);
        if (mContext.optRender()) {
            GXTagListConfig finalTagListConfig = templateNode.getFinalTagListConfig();
            if (finalTagListConfig != null) {
                finalTagListConfig.update(map);
            }
        }
    }

    /**
     * Left inset plus the start border width, truncated to int; for example inset 12 and border
     * 1.5 give 13. Falls back to the inset alone when the css chain or border is absent. Used to
     * narrow the usable line width in the float calculations.
     */
    public int getPaddingLeftOfTagList() {
        Rect<GXSize> border = null;
        if (this.templateNode != null && this.templateNode.getFinalCss() != null && this.templateNode.getFinalCss().getFlexBox() != null) {
            border = this.templateNode.getFinalCss().getFlexBox().getBorder();
        }
        if (border != null) {
            // 注意这里粗暴地加起来了
            return (int) (insets.left + border.getStart().getValueFloat());
        }
        return insets.left;
    }

    /**
     * Right inset plus the end border width, truncated to int, with the same fallback as the left
     * side.
     */
    public int getPaddingRightOfTagList() {
        Rect<GXSize> border = null;
        if (this.templateNode != null && this.templateNode.getFinalCss() != null && this.templateNode.getFinalCss().getFlexBox() != null) {
            border = this.templateNode.getFinalCss().getFlexBox().getBorder();
        }
        if (border != null) {
            // 注意这里粗暴地加起来了
            return (int) (insets.right + border.getEnd().getValueFloat());
        }
        return insets.right;
    }

    /**
     * Always reports 0, independent of the direction field that the wrap loops also read.
     */
    @Override
    public int getDirection() {
        return 0;
    }

    @Override
    public GXTagListAdapter createAdapter() {
        return new GXTagListAdapter(this);
    }

    /**
     * Content width of a view: Yoga layout width minus its horizontal padding; 0 for a view not
     * yet laid out, which makes afterCalculate climb further up the tree.
     */
    private int getVBWidth(DREViewBase vb) {
        return (int) (vb.getDREComLayoutParams().yogaNode.getLayoutWidth() - vb.getDREComLayoutParams().paddingLeft() - vb.getDREComLayoutParams().paddingRight());
    }

    /**
     * Config is re-parsed on every bind and ORed into containerConfigChanged, so a true result
     * stays set. Measurement restarts only for changed data on a visible node: keyList and
     * realItemCount are cleared, and calculateAdapter measures all items synchronously.
     * afterCalculate refills keyList in item order.
     */
    @Override
    public void onVirtualNodeBindFinished(boolean isDataChanged) {
        super.onVirtualNodeBindFinished(isDataChanged);
        containerConfigChanged |= parseContainerConfig();
        if (!isDataChanged) {
            return;
        }
        if (isFinallyGone()){
            return;
        }

        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        keyList.clear();
        realItemCount = 0;//重新计算

        if (calculateAdapter == null) {
            calculateAdapter = new GXTagListAdapter(this);
            calculateAdapter.setNeedSyncCalculate(true);
        }
        calculateAdapter.setContainerData(containerData, false);
        calculateAdapter.setLastFloat(lastFloat);
        calculateAdapter.setFloatStrategy(floatStrategy);
        calculateAdapter.calculateAllItemSizeInternal(newTranslate, isJustUpdateTranslate);
    }

    @Override
    public void afterCalculate() {
        // Starts from the laid-out width; the two branches below replace it when the container's
        // own width must be derived.
        int width = (int) getDREComLayoutParams().yogaNode.getLayoutWidth();

        boolean needCalculateWidth = false;
        // Unbounded case: a -2 external width with single-line mode and no point width. Width
        // becomes Integer.MAX_VALUE, so no item ever wraps or is forced narrower.
        if (externalLayoutWidth == -2 && singleLine && getDREComLayoutParams().yogaNode.getWidth().unit != YogaUnit.POINT) {
            needCalculateWidth = true;
            width = Integer.MAX_VALUE;
        } else if (getDREComLayoutParams().yogaNode.getLayoutWidth() <= 0 && getDREComLayoutParams().yogaNode.getWidth().value != 0) {

            needCalculateWidth = true;
            DREViewBase parent = getParent();
            width = ValueUtils.getScreenWidth();
            if (parent != null) {
                int pWidth = getVBWidth(parent);
                // Climbs until an ancestor has nonzero content width or the root is reached; if
                // still 0, the screen width is used.
                while (pWidth == 0 && parent != getRoot()) {
                    if (parent != null) {
                        parent = parent.getParent();
                        if (parent != null) {
                            pWidth = getVBWidth(parent);
                        }
                    }
                }
                if (pWidth == 0) {
                    width = ValueUtils.getScreenWidth();
                } else {
                    width = pWidth;
                }
            }
            if (externalLayoutWidth > 0) {
                width = externalLayoutWidth;
            }
        }


        boolean needCalculateHeight = false;
        // Height is recomputed for auto height, for a declared but not yet laid-out height, or
        // whenever a line limit applies.
        if (getDREComLayoutParams().isHeightAuto() || (getDREComLayoutParams().yogaNode.getLayoutHeight() <= 0 && getDREComLayoutParams().yogaNode.getHeight().value != 0) || maxLines > 0) {
            needCalculateHeight = true;
        }

        if (calculateAdapter == null) {
            return;
        }
        int allItemSize = calculateAdapter.getItemCount();
        // Float items are left out of the count: with 10 items, strategy 1 counts 8 regular items
        // (indices 0–7), other strategies count 9.
        if (lastFloat) {
            allItemSize = floatStrategy == 1 ? calculateAdapter.getItemCount() - 2 : calculateAdapter.getItemCount() - 1;
        }
        if (allItemSize <= 0) {
            return;
        }
        int maxWidth = 0;//容器的宽度，需要从item的宽高计算得出
        int maxHeight = 0;//容器的高
        int currLine = 0;//当前第几行
        int calTopMargin = 0;//上边距
        int addH = 0;//已经被累加的高
        int currLineWidth = 0;
        for (int calculateIndex = 0; calculateIndex < allItemSize; calculateIndex++) {
            Object itemKey = calculateAdapter.getItemKey(calculateIndex);
            keyList.add(itemKey);
            DREFlexBase vb = taskManager.consumeByKey(itemKey);
            if (vb != null) {
                int w = (int) vb.mLayoutParams.yogaNode.getLayoutWidth();
                // An item wider than the container (GXFlexContainer2 excepted) is forced to the
                // container width and re-laid out. Under optRender the Yoga width is then set back
                // from the template css, while w keeps the forced value for the sums below.
                if (!(this instanceof GXFlexContainer2) && w > width) {
                    vb.mLayoutParams.yogaNode.setWidth(width);
                    vb.markYogaDirty();//重走计算流程
                    vb.calculateLayout();//即便自己是wrapContent，当宽超出了父容器的限制，也都认为是match了，这会影响下面maxWidth和maxHeight的值
                    if (mContext.optRender()) {
                        GXTemplateNode node = vb.getTemplateNode();
                        if (node != null) {
                            Size<GXSize> size = node.getFinalCss().getFlexBox().getSize();
                            OPTYogaSetter.INSTANCE.setWidth(vb.mLayoutParams.yogaNode, size != null ? size.getWidth() : null);
                        } else {
                            OPTYogaSetter.INSTANCE.setWidth(vb.mLayoutParams.yogaNode, null);
                        }
                    }
                    w = width;
                }
                // Direction 1 starts a new line for every item. Otherwise a line starts only when
                // the item does not fit and wrapping is allowed.
                if (direction == 1 || (currLineWidth + w > width && !singleLine)) {
                    // For GXFlexContainer2 stacking vertically, later items are offset by
                    // itemSpacing without counting a new line.
                    if ((this instanceof GXFlexContainer2) && direction == 1 && calculateIndex != 0){
                        calTopMargin = itemSpacing;
                        addH = maxHeight + calTopMargin;
                    }else {
                        currLine++;
                        // Lines past maxLines still count in currLine but no longer move addH, so
                        // they add no height.
                        if (maxLines == 0 || maxLines >= currLine) {
                            calTopMargin = rowSpacing;
                            addH = maxHeight + calTopMargin;
                        }
                    }
                    currLineWidth = 0;
                }

                int lineWidth = currLineWidth + w;
                // Single-line keeps the tallest item. Multi-line sets height to the current line's
                // top offset plus the height of the latest item counted within the limit.
                if (singleLine) {
                    maxHeight = Math.max(maxHeight, addH + (int) vb.mLayoutParams.yogaNode.getLayoutHeight());
                } else if (maxLines == 0 || maxLines > currLine) {
                    maxHeight = addH + (int) vb.mLayoutParams.yogaNode.getLayoutHeight();
                }
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }

                if (((this instanceof GXFlexContainer2) && direction == 1)) {
                    currLineWidth = currLineWidth + w;
                } else
                    currLineWidth = currLineWidth + w + itemSpacing;

                // The last item's line is counted only if it fits; forced-width items always do,
                // since w equals width.
                if (calculateIndex == allItemSize - 1) {
                    if (lineWidth <= width) {
                        currLine++;
                    }
                }

            }
        }

        // Clamp to the container width except in the unbounded -2 case, where width is
        // Integer.MAX_VALUE.
        if (externalLayoutWidth != -2) {
            maxWidth = Math.min(maxWidth, width);
        }
        if ((isTagList()) && lastFloat && maxLines > 0) {
            // floatItemIndex is the float tag; lastItemIndex becomes the last regular item, for
            // example 7 when 10 items use strategy 1.
            int lastItemIndex = floatStrategy == 1 ? calculateAdapter.getItemCount() - 2 : calculateAdapter.getItemCount() - 1;
            int floatItemIndex = lastItemIndex;

            lastItemIndex -= 1;//固定浮标的前一个index
            // With the switch off, a positive realItemCount caps the regular items to
            // realItemCount - 1, unless strategy 1 already has fewer regular items than
            // realItemCount.
            if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_view_taglist_item_render_opt_toggle") && realItemCount > 0) {
                if (floatStrategy != 1 || realItemCount <= lastItemIndex) {
                    lastItemIndex = realItemCount - 1;
                }
            }
            // Packing width is the laid-out width, or the derived maxWidth when the container
            // width is being computed here.
            int maxContainerWidth = Math.round(getDREComLayoutParams().yogaNode.getLayoutWidth());
            if (needCalculateWidth) {
                maxContainerWidth = maxWidth;
            }
            //按最后一个浮标计算每行要显示的item
            Map<Integer, ArrayList<Pair<Integer, Integer>>> listMap = calculateShowLinesOfTagListWithLastFloat(maxLines - 1, lastItemIndex, floatItemIndex, true, maxContainerWidth);
            // Height becomes the sum of each line's tallest real item plus rowSpacing between
            // lines. Gap entries are skipped, and a null or empty map yields 0.
            int tempH = 0;
            if (listMap != null && listMap.size() > 0) {
                //高度重新计算
                for (int i = 0; i < listMap.size(); i++) {
                    ArrayList<Pair<Integer, Integer>> indexes = listMap.get(i);
                    int itemMaxHeight = 0;
                    for (int j = 0; j < indexes.size(); j++) {
                        int lineItemIndex = indexes.get(j).first;
                        if (lineItemIndex != -1) {
                            Object itemKey = calculateAdapter.getItemKey(lineItemIndex);
                            DREFlexBase vb = taskManager.consumeByKey(itemKey);
                            if (vb != null) {
                                itemMaxHeight = Math.max(itemMaxHeight, (int) vb.mLayoutParams.yogaNode.getLayoutHeight());
                            }
                        }
                    }
                    if (i != 0) {
                        tempH += rowSpacing;
                    }
                    tempH += itemMaxHeight;
                }
            }
            maxHeight = tempH;
            if (expectShowLineIndexMap != null) {
                expectShowLineIndexMap.clear();
            }
            if (listMap != null) {
                expectShowLineIndexMap = listMap;
            }
        }

        // With the switch off, a partly shown list (realItemCount below the regular count) reports
        // one extra line.
        if (!DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_view_taglist_item_render_opt_toggle") && maxLines > 0 && realItemCount != 0 && realItemCount < allItemSize) {
            totalLines = currLine + 1;
        } else {
            totalLines = currLine;
        }
        DREFlexBase vb = getRoot();
        boolean updateX = false;
        boolean updateY = false;
        boolean updatePosition = false;
        // Locks on the root so size writes and the root layout pass for one tree run one at a
        // time.
        synchronized (vb) {
            if (needCalculateWidth) {
                mLayoutParams.yogaNode.setWidth(maxWidth);
                updateX = true;
                updatePosition = true;
            }
            if (needCalculateHeight) {
                mLayoutParams.yogaNode.setHeight(maxHeight);
                updateY = true;
                updatePosition = true;
            }
            // Re-runs the root layout so the new container size reaches siblings and ancestors.
            if (updatePosition && vb instanceof DRELayout) {
                ((DRELayout) vb).calculateLayout(false);
            }
            // The event is only for nodes flagged for bound changes. Width and height are reported
            // in dp: the derived size when set here, otherwise the laid-out size. The line count
            // and dre key are added before the event manager emits it.
            if (isOnBoundChangesNode() && (lastTagListWidth != mLayoutParams.yogaNode.getWidth().value || lastTagListHeight != mLayoutParams.yogaNode.getHeight().value)) {
                lastTagListWidth = mLayoutParams.yogaNode.getWidth().value;
                lastTagListHeight = mLayoutParams.yogaNode.getHeight().value;
                EventData eventData = EventData.obtainData(mContext, this);
                if (updateX) {
                    eventData.paramMap.put("width", DPUtil.px2dp(getContext().getApplicationContext(), maxWidth));
                } else {
                    eventData.paramMap.put("width", DPUtil.px2dp(getContext().getApplicationContext(), getDREComLayoutParams().yogaNode.getLayoutWidth()));
                }
                if (updateY) {
                    eventData.paramMap.put("height", DPUtil.px2dp(getContext().getApplicationContext(), maxHeight));
                } else {
                    eventData.paramMap.put("height", DPUtil.px2dp(getContext().getApplicationContext(), getDREComLayoutParams().yogaNode.getLayoutHeight()));
                }
                eventData.paramMap.put("lines", currLine);
                eventData.paramMap.put("dreKey", getDreKey());
                mContext.getEventManager().emitEvent(47, eventData);
            }
        }
    }

    /**
     * Creates the native view if needed and needs bindingAdapter. Float layout renders the line
     * map from afterCalculate; otherwise the add count is all adapter items, or realItemCount when
     * it applies with a line limit and the switch off.
     */
    public void initChildren() {
        createNativeViewIfNeeded();
        if (bindingAdapter == null) {
            return;
        }

        removeAllViews();
        if (isTagList() && lastFloat && maxLines > 0) {
            if (expectShowLineIndexMap != null && expectShowLineIndexMap.size() > 0) {
                addAndCreateChildViewWithFloat(expectShowLineIndexMap);
            }
        } else if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_view_taglist_item_render_opt_toggle") || maxLines <= 0 || realItemCount <= 0) {
            int item = bindingAdapter.getItemCount();
            addAndCreateChildView(item);
        } else {
            addAndCreateChildView(realItemCount);
        }
    }

    /**
     * 依次创建并添加前itemCount个item，超出maxLines时停止
     */
    private void addAndCreateChildView(int itemCount) {
        // Falls back to the screen width when the container is not measured yet.
        int containerWidth = getComMeasuredWidth();
        if (containerWidth <= 0) {
            containerWidth = ValueUtils.getScreenWidth();
        }
        int remainWidth = containerWidth;
        int currLineWidth = 0;
        int currLine = 0;
        for (int index = 0; index < itemCount; index++) {
            Object itemKey = bindingAdapter.getItemKey(index);
            GXItemContainer view = viewHolder.get(itemKey);
            if (view == null) {
                view = new GXItemContainer(mContext.getApplicationContext());
                viewHolder.put(itemKey, view);
            }
            view.setTag(R.id.DRE_ITEM_KEY, itemKey);
            // Prefers the view base already bound to the key, then one the task manager can hand
            // out.
            DREViewBase vb = taskManager.getBindViewBase(itemKey);
            if (vb == null) {
                vb = taskManager.consumeByKey(itemKey);
            }
            if (vb == null) {
                // No view base yet: the still-empty container is registered with the task manager
                // under the key and added anyway.
                taskManager.updateContainer(itemKey, view);
                // Detached first because an Android view can have only one parent; adding an
                // attached child throws IllegalStateException.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                addView(view);
            } else {
                vb.containerParent = this;
                int itemWidth = (int) vb.getDREComLayoutParams().yogaNode.getLayoutWidth();
                if (currLineWidth + itemWidth > containerWidth && !singleLine) {
                    currLine++;
                    // Stops adding at the first wrap that reaches the limit: with maxLines 2, the
                    // second wrap sets currLine to 2 and returns, so later items are never added.
                    if (maxLines > 0 && maxLines <= currLine) {
                        return;
                    }
                    currLineWidth = 0;
                }
                if ((this instanceof GXFlexContainer2) && direction == 1) {
                    currLineWidth = currLineWidth + itemWidth;
                } else {
                    currLineWidth = currLineWidth + itemWidth + itemSpacing;
                }
                // remainWidth tracks space left on the single line. Example with width 300 and
                // spacing 10: items 200 then 150 leave 90, so the second gets max width 90.
                // Remaining becomes 90-150-10 = -70, so any later wider item gets max width 0. The
                // original widths are used in the subtraction.
                if (singleLine && lastItemShrink) {
                    //单行时压缩超出剩余宽度的item
                    if (itemWidth > remainWidth) {
                        if (remainWidth <= 0) {
                            remainWidth = 0;
                        }
                        vb.getDREComLayoutParams().yogaNode.setMaxWidth(remainWidth);
                        vb.calculateLayout();
                    }
                    remainWidth = remainWidth - itemWidth - itemSpacing;
                }
                // First use wraps the view base in a prepared native container; afterwards the
                // existing container is only updated.
                if (view.getInnerView() == null) {
                    view.setInnerView(mContext.getContainerService().prepareContainerForViewBase(vb));
                    view.setViewBase(vb);
                    vb.updateViewForSubTree();
                } else {
                    view.updateViewBase(vb);
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                addView(view);
            }
        }
    }

    /**
     * No-op in this class; the add paths call these hooks, so real attaching happens in an
     * override.
     */
    public void removeAllViews() {
    }

    public void addView(GXItemContainer itemContainer) {

    }

    public void addViewOfPlaceHolder(GXItemContainer view, ViewGroup.LayoutParams params) {

    }

    /**
     * Resolves the key from calculateAdapter or bindingAdapter, ensures its container exists and
     * is tagged, then returns the bound or handed-out view base, or null.
     */
    private DREViewBase getViewBaseOfIndex(int index, boolean isCalculate) {
        Object itemKey = isCalculate ? calculateAdapter.getItemKey(index) : bindingAdapter.getItemKey(index);
        GXItemContainer view = viewHolder.get(itemKey);
        if (view == null) {
            view = new GXItemContainer(mContext.getApplicationContext());
            viewHolder.put(itemKey, view);
        }
        view.setTag(R.id.DRE_ITEM_KEY, itemKey);
        DREViewBase vb = taskManager.getBindViewBase(itemKey);
        if (vb == null) {
            vb = taskManager.consumeByKey(itemKey);
        }
        if (vb == null) {
            return null;
        }
        return vb;
    }

    /**
     * Returns null when the float tag has no view base, and an empty map when no item fits a line.
     * Otherwise it packs items 0..lastIndex and drops lines past currentLineIndex. It then
     * reshapes the last kept line by its shape so the float tag ends it: one item, one item plus
     * gap, several entries ending in a gap, or ending in a real item.
     */
    private Map<Integer, ArrayList<Pair<Integer, Integer>>> calculateShowLinesOfTagListWithLastFloat(int currentLineIndex, int lastIndex, int floatTagIndex, boolean isCalculate, int preferWidth) {
        Pair<Integer, Integer> pairs = null;
        DREViewBase vb = getViewBaseOfIndex(floatTagIndex, isCalculate);
        if (vb == null) {
            return null;
        }
        int floatTagWidth = (int) vb.getDREComLayoutParams().yogaNode.getLayoutWidth();
        Map<Integer, ArrayList<Pair<Integer, Integer>>> listMaps = calculateExpectShowLines(lastIndex, currentLineIndex, isCalculate, preferWidth);
        Map<Integer, ArrayList<Pair<Integer, Integer>>> foldListMaps = new HashMap<>();
        if (listMaps.isEmpty()) {
            return foldListMaps;
        }

        // Minimum leftover width, 90 dp in px, treated by the branches below as room for one more
        // item.
        int gapWidth = DPUtil.dp2px(getContext().getApplicationContext(), 90);
        int targetLine = Math.min(listMaps.size() - 1, currentLineIndex);
        // Lines past the allowed index are removed; each removal sets the floatTagIndex field to
        // the passed index + 1.
        if (targetLine < listMaps.size() - 1) {
            for (int i = targetLine + 1, size = listMaps.size() - 1; i <= size; i++) {
                this.floatTagIndex = floatTagIndex + 1;
                listMaps.remove(i);
            }
        }
        // Usable width excludes insets and borders; every shown width below is fitted into this.
        int availableWidthOfLine = preferWidth - (getPaddingLeftOfTagList() + getPaddingRightOfTagList());
        ArrayList<Pair<Integer, Integer>> lastLineList = listMaps.get(targetLine);
        final int lastLineListSize = lastLineList.size();
        Pair<Integer, Integer> lastItem = lastLineList.get(lastLineListSize - 1);
        boolean lastItemIsGap = lastItem.first == -1;
        // Example with usable width 300, spacing 10, item 100 and float 60: total 170 leaves 130.
        // If 130-10 = 120 reaches gapWidth, the next item is added at width 120 when it is before
        // the float tag, then the float.
        if (lastLineListSize == 1) {//最后一行只有一个item
            int itemWidth = lastItem.second;
            int width = itemWidth + itemSpacing + floatTagWidth;
            if (width < availableWidthOfLine) {//一行放两个item有余
                int gap = availableWidthOfLine - width;
                if ((gap - itemSpacing) >= gapWidth) {//可以放下另一个item加自带空隙，则补上。
                    gap = gap - itemSpacing;
                    int nextItemIndex = lastItem.first + 1;
                    if (nextItemIndex < floatTagIndex) {
                        lastLineList.add(new Pair(nextItemIndex, gap));
                    }
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
                } else {//以防万一...
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
                }
            } else if (width == availableWidthOfLine) {//正好放下
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
            } else {//放不下
                //假设当前item放不下的话,则切割自己的宽度
                int targetWidth = availableWidthOfLine - floatTagWidth - itemSpacing;
                lastLineList.remove(lastItem);
                lastLineList.add(new Pair<>(lastItem.first, targetWidth));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
            }
            return listMaps;
        } else if (lastLineListSize == 2 && lastItemIsGap) {//最后一行是一个item加一个空隙
            //判断当前行能否还能放下一个item
            if (lastLineList.get(1).second > floatTagWidth) {
                int offsetW = lastLineList.get(1).second - floatTagWidth - itemSpacing;
                if (offsetW >= gapWidth) {//剩余宽度足够放下一个item
                    lastLineList.remove(lastLineList.get(1));
                    int nextItemIndex = (lastLineList.get(lastLineList.size() - 1).first);
                    //处理 floatStrategy = 1 的情况
                    if (floatStrategy == 1) {
                        // 如果（最后一个要显示的普通 item）<（最后一个普通正常 item的下一个） ，添补进去
                        int targetNextIndex = nextItemIndex + 1;
                        if (targetNextIndex < floatTagIndex) {
                            //这里还可能应当检测剩余宽度。
                            lastLineList.add(new Pair(targetNextIndex, offsetW));
                        }
                        // 如果（最后一个要显示的普通 item） ==（最后一个普通正常 item），那么把 float 往后顺延一个；如果 <，不顺延
                        if (nextItemIndex == floatTagIndex - 1) {
                            this.floatTagIndex = floatTagIndex;
                        } else {
                            this.floatTagIndex = floatTagIndex + 1;
                        }
                    } else {
                        lastLineList.add(new Pair(nextItemIndex + 1, offsetW));//添入新的item
                    }
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
                } else {//就算能放下也太挤了。
                    lastLineList.remove(lastLineList.get(1));
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
                }
            } else if (lastLineList.get(1).second == floatTagWidth) {
                lastLineList.remove(lastLineList.get(1));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
            } else {//装不下就切
                pairs = lastLineList.get(0);//只有一个元素
                lastLineList.clear();
                //假设当前item放不下的话,则切割自己的宽度
                int targetWidth = availableWidthOfLine - floatTagWidth - itemSpacing;
                lastLineList.add(new Pair<>(pairs.first, targetWidth));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
            }
            return listMaps;
        } else if (lastItemIsGap) {//最后一项是空隙的其他情况
            //判断当前行能否还能放下一个item
            if (lastLineList.get(lastLineListSize - 1).second > floatTagWidth) {
                int offsetW = lastLineList.get(lastLineListSize - 1).second - floatTagWidth - itemSpacing;
                if (offsetW >= gapWidth) {//剩余宽度足够放下一个item
                    lastLineList.remove(lastLineList.get(lastLineListSize - 1));
                    int nextItemIndex = (lastLineList.get(lastLineList.size() - 1).first);

                    //处理 floatStrategy = 1 的情况
                    if (floatStrategy == 1) {
                        // 如果（最后一个要显示的普通 item）<（最后一个普通正常 item的下一个） ，添补进去
                        int targetNextIndex = nextItemIndex + 1;
                        if (targetNextIndex < floatTagIndex) {
                            //这里还可能应当检测剩余宽度。
                            lastLineList.add(new Pair(targetNextIndex, offsetW));
                        }
                        // 如果（最后一个要显示的普通 item） ==（最后一个普通正常 item），那么把 float 往后顺延一个；如果 <，不顺延
                        if (nextItemIndex == floatTagIndex - 1) {
                            this.floatTagIndex = floatTagIndex;
                        } else {
                            this.floatTagIndex = floatTagIndex + 1;
                        }
                    } else {
                        lastLineList.add(new Pair(nextItemIndex + 1, offsetW));//添入新的item
                    }
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
                } else {//就算能放下也太挤了。
                    lastLineList.remove(lastLineList.get(lastLineListSize - 1));
                    addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
                }
            } else if (lastLineList.get(lastLineListSize - 1).second == floatTagWidth) {
                lastLineList.remove(lastLineList.get(lastLineListSize - 1));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);//添入固定tag
            } else {//装不下就切
                // When a further line is allowed, the second-to-last item moves down with the
                // float. Its old slot and the trailing gap merge into one gap entry, and the item
                // is cut if item plus float does not fit.
                if (targetLine < currentLineIndex) {//可以往后顺延一行
                    Pair<Integer, Integer> lastSecondItem = lastLineList.get(lastLineListSize - 2);
                    lastLineList.remove(lastSecondItem);
                    lastLineList.remove(lastItem);
                    lastLineList.add(new Pair(-1, lastSecondItem.second + lastItem.second));
                    ArrayList<Pair<Integer, Integer>> nextLineList = new ArrayList<>();
                    listMaps.put(targetLine + 1, nextLineList);
                    if ((lastSecondItem.second + itemSpacing + floatTagWidth < availableWidthOfLine)) {
                        nextLineList.add(new Pair(lastSecondItem.first, lastSecondItem.second));
                        addFloatIndex(nextLineList, floatTagIndex, floatTagWidth);
                    } else {
                        //假设当前item放不下的话,则切割自己的宽度
                        int targetWidth = availableWidthOfLine - floatTagWidth - itemSpacing;
                        nextLineList.add(new Pair(lastSecondItem.first, targetWidth));
                        addFloatIndex(nextLineList, floatTagIndex, floatTagWidth);
                    }
                } else {
                    // On the last allowed line, trailing items are dropped or clipped until the
                    // float fits.
                    clipOrRemoveTagToPutFloatToThisLineEnd(lastLineList, availableWidthOfLine, floatTagIndex, floatTagWidth);
                }
            }
            return listMaps;
        } else {
            // The line ended in a real item, filled exactly or by a full-width first item. It
            // moves to a new line when allowed, leaving a gap of its width, otherwise clipping
            // makes room.
            if (targetLine < currentLineIndex) {//可以往后顺延一行
                lastLineList.remove(lastItem);
                lastLineList.add(new Pair(-1, lastItem.second));
                ArrayList<Pair<Integer, Integer>> nextLineList = new ArrayList<>();
                listMaps.put(targetLine + 1, nextLineList);
                if ((lastItem.second + itemSpacing + floatTagWidth < availableWidthOfLine)) {
                    nextLineList.add(new Pair(lastItem.first, lastItem.second));
                    addFloatIndex(nextLineList, floatTagIndex, floatTagWidth);
                } else {
                    //假设当前item放不下的话,则切割自己的宽度
                    int targetWidth = availableWidthOfLine - floatTagWidth - itemSpacing;
                    nextLineList.add(new Pair(lastItem.first, targetWidth));
                    addFloatIndex(nextLineList, floatTagIndex, floatTagWidth);
                }
            } else {//这里欠考虑，可以尝试移除当前上一个item,然后在最后一行移除更多的item。
                clipOrRemoveTagToPutFloatToThisLineEnd(lastLineList, availableWidthOfLine, floatTagIndex, floatTagWidth);
            }
            return listMaps;
        }
    }

    /**
     * Strategy 1 uses the possibly shifted field value; other strategies use the passed index.
     */
    private void addFloatIndex(ArrayList<Pair<Integer, Integer>> list, int floatTagIndex, int floatTagWidth) {
        if (floatStrategy == 1) {
            list.add(new Pair(this.floatTagIndex, floatTagWidth));
        } else {
            list.add(new Pair(floatTagIndex, floatTagWidth));
        }
    }


    /**
     * 尝试将浮标放在最后一行尾部
     */
    private void clipOrRemoveTagToPutFloatToThisLineEnd(ArrayList<Pair<Integer, Integer>> lastLineList, int availableWidthOfLine, int floatTagIndex, int floatTagWidth) {
        // Returns unchanged when the trailing gap is already at least as wide as the float.
        final int lastLineListSize = lastLineList.size();
        Pair<Integer, Integer> startItem = lastLineList.get(lastLineListSize - 1);
        boolean lastItemIsGap = startItem.first == -1;
        if (lastItemIsGap && startItem.second >= floatTagWidth) {
            return;
        }
        int gapWidth = DPUtil.dp2px(getContext().getApplicationContext(), 90);
        ArrayList<Pair<Integer, Integer>> overflowItemList = new ArrayList<>();
        int index = lastLineListSize - 1;
        int width = 0;
        int removeIndex = -1;
        // Walks back from the end, never touching index 0, collecting overflow entries until their
        // widths plus spacing reach the float width. An item longer than gapWidth that would free
        // enough by shrinking to gapWidth is chosen for clipping instead.
        while (index > 0) {
            Pair<Integer, Integer> item = lastLineList.get(index);
            //最后一项是空隙时，直接计入溢出列表
            if (index == lastLineListSize - 1 && lastItemIsGap) {
                width = width + item.second;
                overflowItemList.add(item);
                index--;
                continue;
            }
            if (width < floatTagWidth) {
                if (item.second > gapWidth) {//一个item的宽度太长了，需要考虑切割它
                    int offsetWidth = item.second - gapWidth;
                    int residueWidth = width + offsetWidth;
                    if (residueWidth >= floatTagWidth) {//假设保留最大的间隙，最后能装下浮标了，那么要切割的就是这个item了
                        removeIndex = index;
                        break;
                    } else {
                        width = index == lastLineListSize - 1 ? width + item.second : width + item.second + itemSpacing;
                        overflowItemList.add(item);
                    }
                } else {//详见上注释
                    width = index == lastLineListSize - 1 ? width + item.second : width + item.second + itemSpacing;
                    overflowItemList.add(item);
                }
                index--;
            } else {
                break;
            }
        }
        // Everything after the first entry overflowed: only the first stays, whole if it fits
        // beside the float, otherwise cut to usable width minus float and spacing.
        if (index == 0) {
            Pair<Integer, Integer> first = lastLineList.get(0);
            this.floatTagIndex = overflowItemList.isEmpty() ? this.floatTagIndex : (floatTagIndex + 1);
            lastLineList.removeAll(overflowItemList);
            lastLineList.remove(first);

            if ((first.second + itemSpacing + floatTagWidth) <= availableWidthOfLine) {
                lastLineList.add(new Pair(first.first, first.second));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
            } else {
                //假设当前item放不下的话,则切割自己的宽度
                int targetWidth = availableWidthOfLine - floatTagWidth - itemSpacing;
                lastLineList.add(new Pair(first.first, targetWidth));
                addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
            }
        } else if (removeIndex > 0) {
            Pair<Integer, Integer> first = lastLineList.get(removeIndex);
            this.floatTagIndex = overflowItemList.isEmpty() ? this.floatTagIndex : (floatTagIndex + 1);
            lastLineList.removeAll(overflowItemList);
            lastLineList.remove(first);
            int tempSumWidth = 0;
            for (int i = 0; i < lastLineList.size(); i++) {
                tempSumWidth += lastLineList.get(i).second;
            }
            tempSumWidth += (lastLineList.size() - 1) * itemSpacing + (itemSpacing + floatTagWidth) + itemSpacing;
            int targetWidth = availableWidthOfLine - tempSumWidth;
            lastLineList.add(new Pair(first.first, targetWidth));
            addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
        } else {
            this.floatTagIndex = overflowItemList.isEmpty() ? this.floatTagIndex : (floatTagIndex + 1);
            lastLineList.removeAll(overflowItemList);
            addFloatIndex(lastLineList, floatTagIndex, floatTagWidth);
        }

    }

    /**
     * 算出最大行数下每一行的有效item总区域。
     */
    private Map<Integer, ArrayList<Pair<Integer, Integer>>> calculateExpectShowLines(int lastIndex, int maxLine, boolean isCalculate, int maxCalculateWidth) {
        Map<Integer, ArrayList<Pair<Integer, Integer>>> maps = new HashMap<>();
        int currentLine = 0, currentLineWidth = 0;
        int currentIndex = 0;
        int availableWidthOfLine = maxCalculateWidth - (getPaddingLeftOfTagList() + getPaddingRightOfTagList());
        while (currentIndex <= lastIndex) {
            Object itemKey = isCalculate ? calculateAdapter.getItemKey(currentIndex) : bindingAdapter.getItemKey(currentIndex);
            GXItemContainer view = viewHolder.get(itemKey);
            if (view == null) {
                view = new GXItemContainer(mContext.getApplicationContext());
                viewHolder.put(itemKey, view);
            }
            view.setTag(R.id.DRE_ITEM_KEY, itemKey);
            DREFlexBase vb = taskManager.getBindViewBase(itemKey);
            if (vb == null) {
                vb = taskManager.consumeByKey(itemKey);
            }
            if (vb == null) {
                currentIndex = currentIndex + 1;
                continue;
            }
            ArrayList<Pair<Integer, Integer>> currentLineList;
            if (!maps.containsKey(currentLine)) {
                maps.put(currentLine, new ArrayList<Pair<Integer, Integer>>());
            }
            currentLineList = maps.get(currentLine);
            boolean isFirstItem = currentLineList.isEmpty();
            int dataWidth = (int) vb.getDREComLayoutParams().yogaNode.getLayoutWidth();
            int tempWidth = isFirstItem ? (currentLineWidth + dataWidth) : (currentLineWidth + dataWidth + itemSpacing);
            // Exact fill closes the line; on the last allowed line packing stops and the float
            // index is recomputed.
            if (tempWidth == availableWidthOfLine) {//正好占满当前行
                currentLineList.add(new Pair<>(currentIndex, dataWidth));
                if (currentLine == maxLine) {
                    calculateFloatTagIndex(currentIndex, lastIndex, isCalculate);
                    currentLineWidth = 0;
                    break;
                }
                currentLine = currentLine + 1;
                currentLineWidth = 0;

            } else if (tempWidth < availableWidthOfLine) {//可装下
                currentLineList.add(new Pair<>(currentIndex, dataWidth));
                currentLineWidth = tempWidth;
            } else if (tempWidth > availableWidthOfLine) {
                // An item too wide for an empty line takes the whole usable width on its own line.
                if (isFirstItem) {//行首，直接放当前这一行，并且自己占满所有宽度。
                    currentLineList.add(new Pair<>(currentIndex, availableWidthOfLine));
                    if (currentLine == maxLine) {
                        calculateFloatTagIndex(currentIndex, lastIndex, isCalculate);
                        currentLineWidth = 0;
                        break;
                    }
                    currentLine = currentLine + 1;
                    currentLineWidth = 0;
                } else {//非行首，先进行gap填补，再换行继续往里装。
                    int remain = availableWidthOfLine - (currentLineWidth + itemSpacing);
                    if (remain > 0) {
                        currentLineList.add(new Pair<Integer, Integer>(-1, remain));
                    }
                    currentLineWidth = 0;
                    if (currentLine == maxLine) {
                        calculateFloatTagIndex(currentIndex, lastIndex, isCalculate);
                        currentLineWidth = 0;
                        break;
                    }
                    currentLine = currentLine + 1;
                    // Decrement cancels the increment below, so the same item is retried on the
                    // new line.
                    currentIndex = currentIndex - 1;
                }
            }
            currentIndex++;
        }

        // After all items are placed, the last line's leftover space becomes a trailing gap.
        // Strategy 1 also moves the float index to the last item when more than three items follow
        // lastIndex, or to the second to last at exactly three. An exactly filled last line has no
        // list under the next line number, so nothing is added.
        if (currentIndex > lastIndex && availableWidthOfLine > currentLineWidth) {
            ArrayList<Pair<Integer, Integer>> currentLineList = maps.get(currentLine);
            if (currentLineList != null) {
                int remain = availableWidthOfLine - (currentLineWidth + itemSpacing);
                if (remain > 0) {
                    int itemCount = 0;
                    if (isCalculate) {
                        itemCount = calculateAdapter.getItemCount();
                    } else if (bindingAdapter != null) {
                        itemCount = bindingAdapter.getItemCount();
                    }
                    if (floatStrategy == 1) {
                        if (lastIndex < itemCount - 3) {
                            floatTagIndex = itemCount - 1;
                        } else if (lastIndex == itemCount - 3) {
                            floatTagIndex = itemCount - 2;
                        }
                    }
                    currentLineList.add(new Pair<Integer, Integer>(-1, remain));
                }
            }
        }
        return maps;
    }

    /**
     * itemCount here is the last adapter index, or -1 without an adapter. Packing that stops
     * before lastIndex points the field at the last item, at lastIndex at the second to last, and
     * past it gives -1.
     */
    private void calculateFloatTagIndex(int currentIndex, int lastIndex, boolean isCalculate) {
        int itemCount = 0;
        if (isCalculate) {
            itemCount = calculateAdapter.getItemCount() - 1;
        } else if (bindingAdapter != null) {
            itemCount = bindingAdapter.getItemCount() - 1;
        } else {
            itemCount = -1;
        }
        if (currentIndex < lastIndex) {
            floatTagIndex = itemCount;
        } else if (currentIndex == lastIndex) {
            floatTagIndex = itemCount - 1;
        } else {
            floatTagIndex = -1;
        }
    }

    public void setRealItemCount(int realItemCount) {
        this.realItemCount = realItemCount;
    }

    @Override
    public void reset(boolean bindRelease) {
        super.reset(bindRelease);
        if (bindRelease) {
            resetTagListSize();
        }
    }

    public void resetTagListSize() {
        lastTagListWidth = 0;
        lastTagListHeight = 0;
    }

    /**
     * Cached containers move from the old instance into this one and the old map is emptied, so
     * each container stays in one map; oldBase must be a GXTagListBase or the cast throws.
     */
    @Override
    public void swapNativeView(DREViewBase oldBase) {
        super.swapNativeView(oldBase);

        Map<Object, GXItemContainer> oldViewHolder = ((GXTagListBase) oldBase).viewHolder;
        if (oldViewHolder != null && !oldViewHolder.isEmpty()) {
            this.viewHolder.putAll(oldViewHolder);
            oldViewHolder.clear();
        }

    }

    /**
     * 基于最后一个固定浮标的布局结果，逐行创建并添加item及空隙占位。
     */
    public void addAndCreateChildViewWithFloat(Map<Integer, ArrayList<Pair<Integer, Integer>>> indexMaps) {
        // Lines are read by key from 0 to size-1. Indices resolve through bindingAdapter, so they
        // must match the calculateAdapter indices that built the map.
        if (indexMaps == null || indexMaps.size() == 0) {
            return;
        }
        for (int i = 0; i < indexMaps.size(); i++) {
            ArrayList<Pair<Integer, Integer>> integers = indexMaps.get(i);
            if (integers == null || integers.isEmpty()) {
                continue;
            }
            int maxHeight = 0;
            for (Pair<Integer, Integer> item : integers) {
                int itemIndex = item.first;
                int showWidth = item.second;
                // A gap gets a fresh container of its width, using the height of the last real
                // item placed on that line; a gap before any item has height 0 and is not added.
                if (itemIndex == -1) {
                    GXItemContainer view = new GXItemContainer(mContext.getApplicationContext());
                    HMLog.e("ZEROXXX", "ViewGroup.LayoutParams(showWidth,10) " + showWidth);
                    if (maxHeight > 0) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(showWidth, maxHeight);
                        view.setLayoutParams(params);
                        addView(view);
                    }
                    continue;
                }
                Object itemKey = bindingAdapter.getItemKey(itemIndex);
                GXItemContainer view = viewHolder.get(itemKey);
                if (view == null) {
                    view = new GXItemContainer(mContext.getApplicationContext());
                    viewHolder.put(itemKey, view);
                }
                view.setTag(R.id.DRE_ITEM_KEY, itemKey);
                DREViewBase vb = taskManager.getBindViewBase(itemKey);
                if (vb == null) {
                    vb = taskManager.consumeByKey(itemKey);
                }
                // A missing view base is reported and skipped, so that slot stays empty.
                if (vb == null) {
                    ExceptionReporter.INSTANCE.report(new Exception("GXTagListBase addAndCreateChildViewWithFloat vb is null, key: " + itemKey));
                    continue;
                }
                vb.containerParent = this;
                int dataWidth = (int) (vb.getDREComLayoutParams().yogaNode.getLayoutWidth());
                maxHeight = (int) (vb.getDREComLayoutParams().yogaNode.getLayoutHeight());
                // An item wider than its assigned slot is re-laid out at the slot width before it
                // is attached.
                if (showWidth < dataWidth) {
                    vb.getDREComLayoutParams().yogaNode.setWidth(showWidth);
                    vb.markYogaDirty();//重走计算流程
                    vb.calculateLayout();
                }

                if (view.getInnerView() == null) {
                    view.setInnerView(mContext.getContainerService().prepareContainerForViewBase(vb));
                    view.setViewBase(vb);
                    vb.updateViewForSubTree();
                } else {
                    view.updateViewBase(vb);
                }
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                addView(view);
            }
        }
    }
}

/*
 * A grid container that lays out its items with a RecyclerView and a GridLayoutManager, using the
 * span count and orientation from GXGridConfig. parseContainerConfig copies the config into
 * fields, and setLayoutManager and setPaddingAndSpacing apply them to the native view. After
 * binding, onVirtualNodeBindFinished works out an auto height from the children's yoga layout
 * heights. It also sets isHeightWrapContent, which GXGridAdapter reads to size each cell.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXGridConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectGxSizeKt;

public class GXGrid extends GXRecyclerContainer<GXGridConfig, GXGridAdapter> {
    public static final String TAG = "VV-GXGrid";

    /**
     * Span count per row; it starts at 1, and a value of 0 skips the height calculation entirely.
     */
    public int column = 1;

    public int rowSpacing;

    /**
     * Read only when the layout manager is first built.
     */
    public boolean scrollEnable;

    public GXGrid(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    @Override
    public boolean parseContainerConfig() {
        GXGridConfig config = templateNode.getFinalGridConfig();
        if (config == null) {
            return false;
        }
        containerConfig = config;
        direction = config.getDirection();
        insets = RectGxSizeKt.toSysRect(config.getEdgeInsets());
        itemSpacing = (int) config.getItemSpacing();
        column = config.getColumn();
        rowSpacing = (int) config.getRowSpacing();
        scrollEnable = config.getScrollEnable();

        return true;
    }

    @Override
    public GXGridAdapter createAdapter() {
        return new GXGridAdapter(this);
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode templateNode) {
        super.bindTemplateInfo(templateNode);
        templateNode.bindTemplateGridInfo();
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isNin) {
        super.onVirtualNodeBindFinished(isNin);
        // Skips empty lists. A column of 0 is also skipped, because the inner loop would never
        // advance index and the spacing formula would divide by zero.
        if (keyList == null || keyList.size() == 0 || column == 0) {
            return;
        }
        if (mLayoutParams.isHeightAuto()) {
            isHeightWrapContent = true;
            int height = 0;
            int index = 0;
            // Splits the keys into rows of column items, and each row adds the tallest child's
            // yoga layout height. A child the task manager returns as null counts as 0.
            while (index < keyList.size()) {
                int maxChildHeight = 0;
                for (int i = 0; i < column && index < keyList.size(); i++, index++) {
                    DREFlexBase child = taskManager.consumeByKey(keyList.get(index));
                    if (child != null) {
                        int childHeight = (int) child.getDREComLayoutParams().yogaNode.getLayoutHeight();
                        if (childHeight > maxChildHeight) {
                            maxChildHeight = childHeight;
                        }
                    }
                }
                height += maxChildHeight;
            }
            if (rowSpacing > 0 && keyList.size() > column) {
                // Adds one row gap between each pair of rows. With 5 items and 2 columns, (5 -
                // 0.5) / 2 = 2.25 truncates to 2 gaps for 3 rows; with 4 items, 3.5 / 2 truncates
                // to 1 gap.
                height += rowSpacing * (int) ((keyList.size() - 0.5) / column);
            }
            if (insets != null) {
                height += insets.top + insets.bottom;
            }

            // Writes the yoga height while holding the root object's lock, so it cannot overlap
            // other code that synchronizes on the same root.
            synchronized (getRoot()) {
                mLayoutParams.yogaNode.setHeight(height);
            }
        } else {
            // A fixed height lets cells wrap their content, while a percentage height makes them
            // match the parent.
            isHeightWrapContent = !mLayoutParams.isHeightPercent();
        }
    }

    @Override
    public void setLayoutManager() {
        RecyclerView.LayoutManager layoutManager = mNative.getLayoutManager();
        if (layoutManager == null) {
            boolean scrollEnableFinal = scrollEnable;
            // The manager is built once, with column spans, getDirection() as its orientation and
            // no reversal. Horizontal scrolling is always off, and vertical scrolling needs
            // direction 1 plus the scroll flag as it was at build time.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext().forViewConstruction(), column, getDirection(), false) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return GXGrid.this.getDirection() == 1 && scrollEnableFinal;
                }
            };
            mNative.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // For an existing manager only the span count is refreshed; orientation and the
            // captured scroll flag keep their original values.
            gridLayoutManager.setSpanCount(column);
        }
    }

    @Override
    public void setPaddingAndSpacing() {
        com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect<GXSize> border = null;
        if (templateNode != null && templateNode.getFinalCss() != null && templateNode.getFinalCss().getFlexBox() != null) {
            border = templateNode.getFinalCss().getFlexBox().getBorder();
        }
        // Padding comes from the border alone; insets, item spacing and row spacing are passed to
        // the helper below.
        if (border != null) {
            mNative.setPadding((int) border.getStart().getValueFloat(),
                    (int) border.getTop().getValueFloat(),
                    (int) border.getEnd().getValueFloat(),
                    (int) border.getBottom().getValueFloat());
        }
        GXGridExtKt.setGridContainerItemSpacingAndRowSpacing(mNative, insets, itemSpacing, rowSpacing);
    }

    @Override
    public void updateNodeValue(PropertyMap map) {
        super.updateNodeValue(map);
        if (mContext.optRender()) {
            GXGridConfig config = templateNode.getFinalGridConfig();
            if (config != null) config.update(map);
        }
    }

    /**
     * Stays false until onVirtualNodeBindFinished sets it; that method keeps the old value when it
     * returns early.
     */
    private boolean isHeightWrapContent = false;

    public boolean isHeightWrapContent() {
        return this.isHeightWrapContent;
    }
}

package com.dalveren.leego.renderv3.structure.staggered;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.dataparser.concrete.Style;

/**
 * A card that lays its cells out in "column" columns of their own heights (a waterfall), hGap
 * and vGap px apart.
 */
public class StaggeredCard extends Card {

    public static class StaggeredStyle extends Style {
        public int column = 2;
        public int hGap;
        public int vGap;

        @Override
        public void parseWith(JSONObject data) {
            super.parseWith(data);
            if (data != null) {
                if (data.containsKey("column")) {
                    column = Math.max(1, data.getIntValue("column"));
                }
                hGap = data.getIntValue("hGap");
                vGap = data.getIntValue("vGap");
            }
        }
    }

    @Override
    protected Style createStyle() {
        return new StaggeredStyle();
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        int column = style instanceof StaggeredStyle ? ((StaggeredStyle) style).column : 2;
        RangeGridLayoutHelper helper = oldHelper instanceof RangeGridLayoutHelper
                ? (RangeGridLayoutHelper) oldHelper : new RangeGridLayoutHelper(column);
        helper.setSpanCount(column);
        if (style instanceof StaggeredStyle) {
            helper.setHGap(((StaggeredStyle) style).hGap);
            helper.setVGap(((StaggeredStyle) style).vGap);
        }
        applyStyle(style, helper);
        return helper;
    }
}

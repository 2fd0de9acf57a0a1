package com.dalveren.leego.renderv3.structure.card;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.dataparser.concrete.Style;

/**
 * A card that lays its cells out in a grid of "column" columns, hGap and vGap px apart.
 */
public class GridCard extends Card {

    public static class GridStyle extends Style {
        public int column = 1;
        public int hGap;
        public int vGap;

        @Override
        public void parseWith(JSONObject data) {
            super.parseWith(data);
            if (data != null) {
                column = Math.max(1, data.getIntValue("column"));
                hGap = data.getIntValue("hGap");
                vGap = data.getIntValue("vGap");
            }
        }
    }

    @Override
    protected Style createStyle() {
        return new GridStyle();
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        int column = style instanceof GridStyle ? ((GridStyle) style).column : 1;
        RangeGridLayoutHelper helper = oldHelper instanceof RangeGridLayoutHelper
                ? (RangeGridLayoutHelper) oldHelper : new RangeGridLayoutHelper(column);
        helper.setSpanCount(column);
        if (style instanceof GridStyle) {
            helper.setHGap(((GridStyle) style).hGap);
            helper.setVGap(((GridStyle) style).vGap);
        }
        applyStyle(style, helper);
        return helper;
    }
}

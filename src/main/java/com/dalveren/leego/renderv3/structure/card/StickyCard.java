package com.dalveren.leego.renderv3.structure.card;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.dataparser.concrete.Style;

/**
 * A card whose cell sticks to the top of the list (or the bottom, "sticky": "end"), offset px
 * away, once scrolled past; scrollOffset is how far past its place a scroll to it stops.
 */
public class StickyCard extends Card {

    public static class StickyStyle extends Style {
        public boolean stickyStart = true;
        public int offset;
        public int scrollOffset;

        @Override
        public void parseWith(JSONObject data) {
            super.parseWith(data);
            if (data != null) {
                stickyStart = !"end".equals(data.getString("sticky"));
                offset = data.getIntValue("offset");
                scrollOffset = data.getIntValue("scrollOffset");
            }
        }
    }

    @Override
    protected Style createStyle() {
        return new StickyStyle();
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        StickyLayoutHelper helper = oldHelper instanceof StickyLayoutHelper
                ? (StickyLayoutHelper) oldHelper : new StickyLayoutHelper();
        if (style instanceof StickyStyle) {
            helper.setStickyStart(((StickyStyle) style).stickyStart);
            helper.setOffset(((StickyStyle) style).offset);
        }
        applyStyle(style, helper);
        return helper;
    }
}

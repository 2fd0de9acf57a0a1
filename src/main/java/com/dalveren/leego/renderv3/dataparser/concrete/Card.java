package com.dalveren.leego.renderv3.dataparser.concrete;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper;
import com.dalveren.leego.renderv3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cells laid out by one layout helper: its type, id, data (extras), style and cells.
 * A plain card lays its cells out one column wide; subclasses give their own style and helper.
 */
public class Card {

    public String stringType;
    public String id;
    public JSONObject extras = new JSONObject();
    public Style style;
    public List<BaseCell> cells = new ArrayList<>();

    private LayoutHelper existLayoutHelper;

    /** The style this kind of card reads. */
    protected Style createStyle() {
        return new Style();
    }

    public void parseWith(JSONObject data, CellFactory cellFactory) {
        extras = data == null ? new JSONObject() : data;
        stringType = extras.getString("type");
        id = extras.getString("id");
        style = createStyle();
        style.parseWith(extras.getJSONObject("style"));
        cells.clear();
        JSONArray items = extras.getJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                BaseCell cell = cellFactory.create(item.getString("type"));
                cell.parseWith(item);
                cell.parent = this;
                cell.pos = cells.size();
                cells.add(cell);
            }
        }
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public BaseCell getCellByIndex(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    /**
     * The helper that lays this card out: the given one when it is of the right kind, else a new
     * one; its margins and paddings taken from the style.
     */
    public LayoutHelper convertLayoutHelper(LayoutHelper oldHelper) {
        LayoutHelper helper = oldHelper instanceof RangeGridLayoutHelper ? oldHelper : new RangeGridLayoutHelper(1);
        applyStyle(style, helper);
        return helper;
    }

    protected static void applyStyle(Style style, LayoutHelper helper) {
        if (style == null || helper == null) {
            return;
        }
        helper.setMargin(style.margin[Style.MARGIN_LEFT_INDEX], style.margin[Style.MARGIN_TOP_INDEX],
                style.margin[Style.MARGIN_RIGHT_INDEX], style.margin[Style.MARGIN_BOTTOM_INDEX]);
        helper.setPadding(style.padding[Style.MARGIN_LEFT_INDEX], style.padding[Style.MARGIN_TOP_INDEX],
                style.padding[Style.MARGIN_RIGHT_INDEX], style.padding[Style.MARGIN_BOTTOM_INDEX]);
    }

    /** Applies a new style to the helper already laying this card out. */
    public void updateLayoutHelperStyle(Style style, LayoutHelper helper) {
        applyStyle(style, helper);
    }

    /** The helper made for this card by the last layout, or null before it. */
    public LayoutHelper getExistLayoutHelper() {
        return existLayoutHelper;
    }

    public LayoutHelper getLayoutHelper() {
        if (existLayoutHelper == null) {
            existLayoutHelper = convertLayoutHelper(null);
        }
        return existLayoutHelper;
    }

    public void setLayoutHelper(LayoutHelper helper) {
        existLayoutHelper = helper;
    }

    /** Makes the cell of a type (the class registered for it, else a plain cell). */
    public interface CellFactory {
        BaseCell create(String type);
    }
}

package com.dalveren.leego.renderv3.structure;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.dataparser.concrete.Style;

/**
 * One item of a card: its type (which view shows it), its id, its data (extras), its style and
 * the card it belongs to.
 */
public class BaseCell<V extends View> {

    public String stringType;
    public String id;
    public JSONObject extras = new JSONObject();
    public Style style;
    public Card parent;
    public int pos = -1;

    public BaseCell() {
    }

    public BaseCell(String stringType) {
        this.stringType = stringType;
    }

    public void parseWith(JSONObject data) {
        extras = data == null ? new JSONObject() : data;
        stringType = extras.getString("type");
        id = extras.getString("id");
        JSONObject styleJson = extras.getJSONObject("style");
        if (styleJson != null) {
            style = new Style();
            style.parseWith(styleJson);
        }
    }

    public boolean isValid() {
        return stringType != null;
    }
}

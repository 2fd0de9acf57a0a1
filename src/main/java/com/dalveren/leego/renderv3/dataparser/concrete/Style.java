package com.dalveren.leego.renderv3.dataparser.concrete;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The style of a card or cell as its "style" object gives it: margin and padding (top, right,
 * bottom, left, in px), width and height (px, or a ViewGroup.LayoutParams size), and the object
 * itself as extras.
 */
public class Style {

    public static final int MARGIN_TOP_INDEX = 0;
    public static final int MARGIN_RIGHT_INDEX = 1;
    public static final int MARGIN_BOTTOM_INDEX = 2;
    public static final int MARGIN_LEFT_INDEX = 3;

    public int[] margin = new int[]{0, 0, 0, 0};
    public int[] padding = new int[]{0, 0, 0, 0};
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public JSONObject extras;

    public void parseWith(JSONObject data) {
        extras = data;
        if (data == null) {
            return;
        }
        readEdges(data.get("margin"), margin);
        readEdges(data.get("padding"), padding);
        if (data.containsKey("width")) {
            width = data.getIntValue("width");
        }
        if (data.containsKey("height")) {
            height = data.getIntValue("height");
        }
    }

    /** dp in px by the screen's density, rounded to the nearest px. */
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** An array of four values, or one value for all edges. */
    protected static void readEdges(Object value, int[] target) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < target.length && i < array.size(); i++) {
                target[i] = array.getIntValue(i);
            }
        } else if (value instanceof Number) {
            int all = ((Number) value).intValue();
            for (int i = 0; i < target.length; i++) {
                target[i] = all;
            }
        }
    }
}

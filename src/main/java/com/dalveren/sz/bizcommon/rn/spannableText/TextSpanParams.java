package com.dalveren.sz.bizcommon.rn.spannableText;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole "value" map of a feeds text: its own fields are the styles set on the whole text, its
 * span items the styled pieces in order, and leadingMargin (dp) the indent of the first line.
 */
public final class TextSpanParams extends TextSpanItem {
    /** Null when the map has no span list. */
    public List<TextSpanItem> spanItems;
    public float leadingMargin;

    public TextSpanParams(ReadableMap map) {
        super(map);
        if (map.hasKey("spanItems") && !map.isNull("spanItems")) {
            ReadableArray items = map.getArray("spanItems");
            spanItems = new ArrayList<>(items.size());
            for (int i = 0; i < items.size(); i++) {
                // A null entry stays null; the builder skips it.
                spanItems.add(items.getType(i) == ReadableType.Map ? new TextSpanItem(items.getMap(i)) : null);
            }
        }
        if (map.hasKey("leadingMargin") && !map.isNull("leadingMargin")) {
            leadingMargin = (float) map.getDouble("leadingMargin");
        }
    }
}

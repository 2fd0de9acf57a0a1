/*
 * Lookup tables that turn CSS-style flexbox keyword strings into Yoga layout enums for wrap,
 * align-items, justify-content and flex-direction. The constructor fills all four maps once, and
 * they are exposed as public final fields. A lookup of a keyword that is not listed returns null
 * from HashMap.get, and keys match case-sensitively, so "Center" finds nothing.
 */
package com.ixbevo.dynamic.data;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class YogaStyleMaps {
    /**
     * Only the references are final; the maps stay mutable, so a put by any caller changes lookups
     * for everyone holding this instance.
     */
    @NotNull
    public final HashMap<String, YogaWrap> wrapMap;
    @NotNull
    public final HashMap<String, YogaAlign> alignItemsMap;
    @NotNull
    public final HashMap<String, YogaJustify> justifyContentMap;
    @NotNull
    public final HashMap<String, YogaFlexDirection> flexDirectionMap;

    public YogaStyleMaps() {
        HashMap<String, YogaWrap> wrapMap = new HashMap<>();
        this.wrapMap = wrapMap;
        HashMap<String, YogaAlign> alignItemsMap = new HashMap<>();
        this.alignItemsMap = alignItemsMap;
        HashMap<String, YogaJustify> justifyContentMap = new HashMap<>();
        this.justifyContentMap = justifyContentMap;
        HashMap<String, YogaFlexDirection> flexDirectionMap = new HashMap<>();
        this.flexDirectionMap = flexDirectionMap;

        // map is just another reference to wrapMap, so the puts below fill the wrapMap field.
        HashMap<String, YogaWrap> map = wrapMap;
        YogaWrap wrap = YogaWrap.WRAP;
        map.put("wrap", wrap);
        map.put("nowrap", YogaWrap.NO_WRAP);
        map.put("wrap-reverse", YogaWrap.WRAP_REVERSE);
        alignItemsMap.put("flex-start", YogaAlign.FLEX_START);
        alignItemsMap.put("flex-end", YogaAlign.FLEX_END);
        alignItemsMap.put("center", YogaAlign.CENTER);
        alignItemsMap.put("stretch", YogaAlign.STRETCH);
        alignItemsMap.put("baseline", YogaAlign.BASELINE);
        // space-between and space-around are accepted for align-items as well, mapping to the Yoga
        // align values of the same names.
        alignItemsMap.put("space-between", YogaAlign.SPACE_BETWEEN);
        alignItemsMap.put("space-around", YogaAlign.SPACE_AROUND);
        justifyContentMap.put("flex-start", YogaJustify.FLEX_START);
        justifyContentMap.put("flex-end", YogaJustify.FLEX_END);
        justifyContentMap.put("center", YogaJustify.CENTER);
        justifyContentMap.put("space-between", YogaJustify.SPACE_BETWEEN);
        justifyContentMap.put("space-around", YogaJustify.SPACE_AROUND);
        // space-evenly is only in the justify-content table; alignItemsMap returns null for it.
        justifyContentMap.put("space-evenly", YogaJustify.SPACE_EVENLY);
        // No empty-string key exists in any table, so an unset style string always looks up to
        // null.
        flexDirectionMap.put("row", YogaFlexDirection.ROW);
        flexDirectionMap.put("column", YogaFlexDirection.COLUMN);
        flexDirectionMap.put("row-reverse", YogaFlexDirection.ROW_REVERSE);
        flexDirectionMap.put("column-reverse", YogaFlexDirection.COLUMN_REVERSE);
    }
}

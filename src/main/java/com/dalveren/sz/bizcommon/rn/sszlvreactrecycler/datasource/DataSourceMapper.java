package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.datasource;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.ixtefen.rnrecyclerview.libraryv2.util.IdNameMap;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.RowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the list's JS data source into its rows. The map holds the source's "key" and "pageType"
 * and its rows under "data", each with "rowId", "pageKey" and the name of its row view "type". Each
 * type name gets a view type number in viewCache the first time it is seen, so the adapter finds
 * the pooled row views of that name by it.
 */
public final class DataSourceMapper {
    public final IdNameMap viewCache;

    public DataSourceMapper(IdNameMap viewCache) {
        this.viewCache = viewCache;
    }

    public List<RowData> map(ReadableMap dataSource) {
        List<RowData> rows = new ArrayList<>();
        if (dataSource == null || !dataSource.hasKey("data") || dataSource.isNull("data")) {
            return rows;
        }
        String dataSourceKey = optString(dataSource, "key");
        String pageType = optString(dataSource, "pageType");
        ReadableArray data = dataSource.getArray("data");
        for (int i = 0; i < data.size(); i++) {
            if (data.getType(i) != ReadableType.Map) {
                continue;
            }
            ReadableMap item = data.getMap(i);
            RowData row = new RowData();
            row.rowId = optString(item, "rowId");
            row.pageKey = optString(item, "pageKey");
            row.viewType = viewTypeOf(optString(item, "type"));
            row.dataSourceKey = dataSourceKey;
            row.pageType = pageType;
            rows.add(row);
        }
        return rows;
    }

    /** The number of a row view type name, given out in order of first sight. */
    public int viewTypeOf(String typeName) {
        String name = typeName == null ? "" : typeName;
        Integer id = viewCache.getId(name);
        if (id == null) {
            id = viewCache.size();
            viewCache.put(id, name);
        }
        return id;
    }

    private static String optString(ReadableMap map, String key) {
        if (!map.hasKey(key) || map.isNull(key)) {
            return null;
        }
        if (map.getType(key) == ReadableType.Number) {
            double d = map.getDouble(key);
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return map.getString(key);
    }
}

package com.ixtefen.rnrecyclerview.library.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The list's row view type names by number. A name gets the next number the first time it is
 * seen, so the adapter finds the pooled row views of that name by the number.
 */
public final class ViewCache {
    public final Map<Integer, String> viewTypeNames = new HashMap<>();

    public int viewTypeOf(String typeName) {
        String name = typeName == null ? "" : typeName;
        for (Map.Entry<Integer, String> entry : viewTypeNames.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        int id = viewTypeNames.size();
        viewTypeNames.put(id, name);
        return id;
    }
}

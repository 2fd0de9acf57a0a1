/*
 * Orders IndexItems by the natural compareTo of their index field; a null index on the first item
 * throws.
 */
package com.renreren.common.ui.indexablerv;

import java.util.Comparator;

public final class KeyComparator<T extends IndexableEntity> implements Comparator {

    @Override
    public final int compare(Object entity1, Object entity2) {
        return ((IndexItem) entity1).index.compareTo(((IndexItem) entity2).index);
    }
}

package com.dalveren.leego.renderv3.vaf.virtualview.test;

import java.util.HashMap;

/**
 * The action data (or action paths) of a virtual view by event type (0 click, 4 long press ...).
 */
public class ActionDataMap<V> extends HashMap<Integer, V> {

    public ActionDataMap() {
        super();
    }

    public ActionDataMap(int initialCapacity) {
        super(initialCapacity);
    }
}

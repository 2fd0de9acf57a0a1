package com.dalveren.leego.renderv3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which cells' data are bound to views on screen, by data key (the identity hash of the
 * cell's extras), in the order they were bound.
 */
public class MVHelper {

    private final Set<Integer> onScreen = Collections.synchronizedSet(new LinkedHashSet<>());

    public void onBind(int dataKey) {
        onScreen.add(dataKey);
    }

    public void onUnbind(int dataKey) {
        onScreen.remove(dataKey);
    }

    public void clear() {
        onScreen.clear();
    }

    /** The data keys of the cells on screen now (a copy). */
    public List<Integer> getDataKeysOfOnScreen() {
        synchronized (onScreen) {
            return new ArrayList<>(onScreen);
        }
    }
}

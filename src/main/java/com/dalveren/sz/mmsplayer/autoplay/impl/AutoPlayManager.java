/*
 * Holds one process-wide AutoPlayManager whose map keeps AutoPlayControlStrategy objects by
 * integer key.
 */
package com.dalveren.sz.mmsplayer.autoplay.impl;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class AutoPlayManager {
    @NonNull
    public final HashMap<Integer, AutoPlayControlStrategy> strategies = new HashMap<>();
    public volatile static AutoPlayManager instance;
    public int pendingCount = 0;

    /**
     * Double-checked lazy init: the volatile field lets threads that skip the lock see a fully
     * built instance, and the second null check under the lock stops two threads from each
     * creating a manager.
     */
    public static AutoPlayManager getInstance() {
        if (instance == null) {
            synchronized (AutoPlayManager.class) {
                if (instance == null) {
                    instance = new AutoPlayManager();
                }
            }
        }
        return instance;
    }

}

/*
 * Abstracts a view for impression tracking: tag storage by int key, a visibility check against a
 * minimum percent, and a nested rebinding hook.
 */
package com.dalveren.impression.dre.delegate;

import com.dalveren.impression.dre.ImpressionManager;

import org.jetbrains.annotations.NotNull;

public interface ImpressionViewDelegate {

    void setTag(int key, @NotNull Object tag);

    Object getTag(int key);

    boolean isVisibleWithMinPercent(int rate);

    interface ImpressionRebinder {

        boolean checkAndRebindImpression(@NotNull ImpressionManager impressionManager);
    }
}

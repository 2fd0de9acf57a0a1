/*
 * Broadcasts change, item-change and listener-set events to registered DataObservers while holding
 * the observer list's lock. Each loop walks from the last observer to the first, so an observer
 * that unregisters itself during its callback shifts only entries that were already notified and
 * none is skipped.
 */
package com.renreren.common.ui.indexablerv.database;

import android.database.Observable;

public final class DataObservable extends Observable<DataObserver> {
    public final void notifyChanged() {
        synchronized (this.mObservers) {
            for (int i = this.mObservers.size() - 1; i >= 0; --i) {
                this.mObservers.get(i).onChanged();
            }
        }
    }

    /**
     * The position is passed to each observer unchanged.
     */
    public final void notifyItemChanged(int position) {
        synchronized (this.mObservers) {
            for (int i = this.mObservers.size() - 1; i >= 0; --i) {
                this.mObservers.get(i).onItemChanged(position);
            }
        }
    }

    /**
     * Same reverse-order delivery, telling observers which kind of listener was set.
     */
    public final void notifySetListener(int type) {
        synchronized (this.mObservers) {
            for (int i = this.mObservers.size() - 1; i >= 0; --i) {
                this.mObservers.get(i).onSetListener(type);
            }
        }
    }
}

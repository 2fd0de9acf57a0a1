/*
 * A base observer with empty callbacks, so subclasses override only the events they care about.
 */
package com.renreren.common.ui.indexablerv.database;

public class DataObserver {
    public void onChanged() {
    }

    public void onItemChanged(int position) {
    }

    public void onSetListener(int type) {
    }
}

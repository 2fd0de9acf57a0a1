package com.dalveren.app.react.modules.ui.navigator;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.react.sdk.view.scrollcoordinator.v2.BaseScrollCoordinatorView;

/**
 * A posted step of a scroll coordinator's scrollCollapsibleTo. Kind 2: once the coordinator stands
 * at its collapsibleHeight and the list was reset to its first item, the list scrolls the rest of
 * the combined target offset.
 */
public final class ActionRunnable implements Runnable {
    public final int target;
    public final int kind;
    public final RecyclerView view;
    public final BaseScrollCoordinatorView owner;

    public ActionRunnable(int target, int kind, RecyclerView view, BaseScrollCoordinatorView owner) {
        if (kind != 2) {
            throw new IllegalArgumentException("unknown action kind " + kind);
        }
        this.target = target;
        this.kind = kind;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public void run() {
        // The coordinator's part is collapsibleHeight; whatever is left goes to the list.
        int rest = target - owner.getCollapsibleHeight();
        if (rest > 0) {
            view.scrollBy(0, rest);
        }
    }
}

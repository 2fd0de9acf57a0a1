package com.dalveren.selectionview.listener;

import com.dalveren.selectionview.Box2;

import org.jetbrains.annotations.NotNull;

public interface SelectionListener {
    /**
     * Receives the affected box together with the kind of operation applied to it.
     */
    void onBoxChanged(@NotNull Box2 box, @NotNull OperationType operationType);
}

package com.ixtefen.imageeditor.undo;

import com.ixtefen.imageeditor.filter.FilterState;
import com.ixtefen.imageeditor.filter.FilterType;

import java.util.HashMap;
import java.util.Stack;

/**
 * The editor's undo and redo history: which filter changed, in order, and each filter's committed
 * states (the top of undoStates' stack for a type is that filter's state in force).
 */
public class UndoManager {

    /** Told when undo or redo becomes possible or not. */
    public interface Listener {
        void updateUndoButton(boolean undoable);

        void updateRedoButton(boolean redoable);
    }

    public final Stack<FilterType> undoStack = new Stack<>();
    public final Stack<FilterType> redoStack = new Stack<>();
    public final HashMap<FilterType, Stack<FilterState>> undoStates = new HashMap<>();
    public final HashMap<FilterType, Stack<FilterState>> redoStates = new HashMap<>();
    public Listener listener;

    /** Records a committed state of a filter; a new change ends what could be redone. */
    public void record(FilterType type, FilterState state) {
        Stack<FilterState> states = undoStates.get(type);
        if (states == null) {
            states = new Stack<>();
            undoStates.put(type, states);
        }
        states.push(state == null ? null : new FilterState(state));
        undoStack.push(type);
        redoStack.clear();
        redoStates.clear();
        if (listener != null) {
            listener.updateUndoButton(true);
            listener.updateRedoButton(false);
        }
    }
}

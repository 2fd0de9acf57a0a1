package com.ixtefen.imageeditor.filter;

import com.ixtefen.imageeditor.ImageEditor;

/**
 * A filter whose setting is tried in a session before it is applied (the seek-bar, crop, blur and
 * rotation tools).
 */
public abstract class AdjustFilter extends Filter {

    /** The session type the adjust tools hold. */
    public static class Session extends FilterSession {
        public Session(Filter outer) {
            super(outer);
        }
    }

    public AdjustFilter(ImageEditor editor, FilterType type) {
        super(editor, type);
    }
}

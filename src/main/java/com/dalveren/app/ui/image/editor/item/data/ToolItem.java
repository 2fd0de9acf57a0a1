package com.dalveren.app.ui.image.editor.item.data;

import com.ixtefen.imageeditor.filter.FilterType;

/**
 * One entry of an editor toolbar: its icon and optional label, the filter it opens (null for the
 * rotation entry), whether a seek bar adjusts it, whether it opens the rotation sub menu, and an
 * optional payload (a RotationAction for the rotate-menu items).
 */
public final class ToolItem {
    public int iconRes;
    public String label;
    public FilterType filterType;
    public boolean adjustable;
    public boolean rotationTool;
    public Object payload;
}

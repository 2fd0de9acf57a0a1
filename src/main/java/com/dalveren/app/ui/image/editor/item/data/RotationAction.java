package com.dalveren.app.ui.image.editor.item.data;

/**
 * The payload of one rotate-menu item: which of the four turns it makes. RotateToolAdapter sets
 * exactly one flag per item; EditorToolbar acts on the first set one.
 */
public final class RotationAction {
    public boolean rotateLeft;
    public boolean rotateRight;
    public boolean flipHorizontal;
    public boolean flipVertical;
}

/*
 * Supplies the four rotate and flip buttons used by EditorToolbar, in the order rotate left,
 * rotate right, flip horizontal, flip vertical. Each ToolItem has the ROTATE filter type, no label
 * and a RotationAction payload in which exactly one of the four flags is true.
 * EditorToolbar.onClick tests those flags in turn and runs the matching rotate or flip step on its
 * controller's parameters.
 */
package com.dalveren.app.ui.image.editor.adapter;

import com.beeasy.toppay.R;
import com.ixtefen.imageeditor.filter.FilterType;
import com.dalveren.app.ui.image.editor.EditorToolbar;
import com.dalveren.app.ui.image.editor.item.data.RotationAction;
import com.dalveren.app.ui.image.editor.item.data.ToolItem;

import java.util.ArrayList;

public final class RotateToolAdapter implements EditorToolbar.ItemAdapter<ToolItem> {
    /**
     * Positions 0 to 3 here become the tags EditorToolbar gives its buttons, so reordering the
     * adds reorders both the buttons and the actions they trigger.
     */
    public ArrayList items;

    public RotateToolAdapter() {
        this.items = new ArrayList<>();

        FilterType rotateTool = FilterType.ROTATE;
        RotationAction rotationAction = new RotationAction();

        rotationAction.flipVertical = false;
        rotationAction.flipHorizontal = false;
        rotationAction.rotateRight = false;
        // EditorToolbar checks rotateLeft before rotateRight and both flips, so if more than one
        // flag were true only the first match would run.
        rotationAction.rotateLeft = true;
        ToolItem rotateLeft = new ToolItem();
        rotateLeft.iconRes = R.drawable.ic_rotate_left;
        rotateLeft.filterType = rotateTool;
        rotateLeft.adjustable = false;
        rotateLeft.rotationTool = false;
        rotateLeft.payload = rotationAction;
        // A null label makes these entries icon-only.
        rotateLeft.label = null;
        this.items.add(rotateLeft);

        // A new RotationAction is made for each item because the item keeps the reference; reusing
        // one object would leave every button with the flags set last.
        rotationAction = new RotationAction();
        rotationAction.flipVertical = false;
        rotationAction.flipHorizontal = false;
        rotationAction.rotateRight = true;
        rotationAction.rotateLeft = false;
        ToolItem rotateRight = new ToolItem();
        rotateRight.iconRes = R.drawable.ic_rotate_right;
        rotateRight.filterType = rotateTool;
        rotateRight.adjustable = false;
        rotateRight.rotationTool = false;
        rotateRight.payload = rotationAction;
        rotateRight.label = null;
        this.items.add(rotateRight);

        rotationAction = new RotationAction();
        rotationAction.flipVertical = false;
        rotationAction.flipHorizontal = true;
        rotationAction.rotateRight = false;
        rotationAction.rotateLeft = false;
        ToolItem flipHorizontal = new ToolItem();
        flipHorizontal.iconRes = R.drawable.ic_flip_h;
        flipHorizontal.filterType = rotateTool;
        flipHorizontal.adjustable = false;
        flipHorizontal.rotationTool = false;
        flipHorizontal.payload = rotationAction;
        flipHorizontal.label = null;
        this.items.add(flipHorizontal);

        rotationAction = new RotationAction();
        rotationAction.flipVertical = true;
        rotationAction.flipHorizontal = false;
        rotationAction.rotateRight = false;
        rotationAction.rotateLeft = false;
        ToolItem flipVertical = new ToolItem();
        flipVertical.iconRes = R.drawable.ic_flip_v;
        flipVertical.filterType = rotateTool;
        flipVertical.adjustable = false;
        flipVertical.rotationTool = false;
        flipVertical.payload = rotationAction;
        flipVertical.label = null;
        this.items.add(flipVertical);
    }
}

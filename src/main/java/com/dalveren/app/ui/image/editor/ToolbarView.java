/*
 * Horizontal strip of tool buttons that also decides what the editor shows when one is tapped.
 * populateItems turns each ToolItem of the adapter into a ToolItemView tagged with its index, and
 * onClick uses that tag to fetch the item back and reconfigure the ImageEditorLayout set as click
 * listener: it hides undo, save and back, shows the item's label as title, and opens the
 * AdjustView either as a rotation sub-menu, as a seek bar for adjustable filters, or for a filter
 * whose parameters are pushed at once.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixtefen.imageeditor.filter.EditorFilter;
import com.ixtefen.imageeditor.filter.FilterParams;
import com.ixtefen.imageeditor.filter.FilterStack;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.ui.image.editor.adapter.FilterToolAdapter;
import com.dalveren.app.ui.image.editor.adapter.RotateToolAdapter;
import com.dalveren.app.ui.image.editor.helper.RotationController;
import com.dalveren.app.ui.image.editor.item.data.ToolItem;
import com.dalveren.app.ui.image.editor.item.view.ToolItemView;

public class ToolbarView extends HorizontalScrollView implements View.OnClickListener {
    public LinearLayout container;
    /**
     * Must be a FilterToolAdapter, since populateItems and onClick cast it to that type.
     */
    public ToolItemAdapter adapter;
    /**
     * Must be an ImageEditorLayout, since onClick casts it to that type.
     */
    public ToolItemClickListener itemClickListener;

    public interface ToolItemAdapter<T> {
    }

    public interface ToolItemClickListener<T> {
    }

    public void setItemClickListener(ToolItemClickListener toolItemClickListener) {
        this.itemClickListener = toolItemClickListener;
    }

    public final void populateItems() {
        ToolItemAdapter toolItemAdapter = this.adapter;
        // With no adapter nothing happens and the strip keeps its current children; with one,
        // container must already be set because every child is removed and re-added.
        if (toolItemAdapter != null) {
            this.container.removeAllViews();
            int size = ((FilterToolAdapter) toolItemAdapter).items.size();
            for (int i = 0; i < size; i++) {
                ToolItemAdapter toolItemAdapter2 = this.adapter;
                Context context = getContext();
                FilterToolAdapter filterToolAdapter = (FilterToolAdapter) toolItemAdapter2;
                ToolItemView toolItemView = new ToolItemView(context);
                toolItemView.onFinishInflate();
                toolItemView.setData((ToolItem) filterToolAdapter.items.get(i));
                // The index tag is how onClick maps a tapped view back to its ToolItem, so the
                // adapter's items must keep their order until populateItems runs again.
                toolItemView.setTag(Integer.valueOf(i));
                toolItemView.setOnClickListener(this);
                // -2 is WRAP_CONTENT for width and height, with layout weight 1; gravity 16
                // centers each item vertically in the container.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
                layoutParams.gravity = 16;
                this.container.addView(toolItemView, layoutParams);
            }
        }
    }

    /**
     * Replacing the adapter rebuilds the item views at once, so container must be set before a
     * non-null adapter is passed.
     */
    public void setAdapter(ToolItemAdapter toolItemAdapter) {
        this.adapter = toolItemAdapter;
        populateItems();
    }

    public ToolbarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onClick(View view) {
        if (this.itemClickListener != null) {
            // The tag set in populateItems, e.g. 2 for the third view, indexes the adapter's items
            // to get the tapped ToolItem.
            int intValue = ((Integer) view.getTag()).intValue();
            ToolItemClickListener toolItemClickListener = this.itemClickListener;
            ToolItem t = (ToolItem) ((FilterToolAdapter) this.adapter).items.get(intValue);
            ImageEditorLayout imageEditorLayout = (ImageEditorLayout) toolItemClickListener;
            String str = t.label;
            imageEditorLayout.undoContainer.setVisibility(View.GONE);
            imageEditorLayout.saveButton.setVisibility(View.GONE);
            imageEditorLayout.backButton.setVisibility(View.GONE);
            imageEditorLayout.editorTitle.setVisibility(View.VISIBLE);
            imageEditorLayout.editorTitle.setText(str);
            // Rotation tool: the AdjustView shows the sub-menu instead of the seek bar, filled
            // from a RotateToolAdapter with the layout's RotationController as item listener.
            if (t.rotationTool) {
                imageEditorLayout.adjustView.setVisibility(View.VISIBLE);
                AdjustView adjustView = imageEditorLayout.adjustView;
                adjustView.seekBar.setVisibility(View.INVISIBLE);
                adjustView.subMenuView.setVisibility(View.VISIBLE);
                EditorToolbar subMenu = imageEditorLayout.adjustView.getSubMenu();
                subMenu.setAdapter(new RotateToolAdapter());
                // The RotationController is created on the first rotation tap and reused on later
                // taps for the same layout.
                if (imageEditorLayout.helper == null) {
                    imageEditorLayout.helper = new RotationController(imageEditorLayout.editor);
                }
                subMenu.setItemClickListener(imageEditorLayout.helper);
                imageEditorLayout.adjustView.setOnOkClickListener(new ApplyPresetClickListener(imageEditorLayout));
                imageEditorLayout.adjustView.setOnCancelClickListener(new CancelPresetClickListener(imageEditorLayout));
            } else {
                EditorFilter filter = imageEditorLayout.editor.getFilter(t.filterType);
                if (t.adjustable) {
                    FilterStack filterStack = filter.filterStack;
                    imageEditorLayout.adjustView.setVisibility(View.VISIBLE);
                    AdjustView adjustView2 = imageEditorLayout.adjustView;
                    adjustView2.seekBar.setVisibility(View.VISIBLE);
                    adjustView2.subMenuView.setVisibility(View.GONE);
                    // Detaching the listener before setSeekPosition keeps any callback from that
                    // call away from an earlier tool's listener; the new AdjustViewListener is
                    // attached only once the seek bar shows the filter's current position.
                    imageEditorLayout.adjustView.setProgressChangeListener(null);
                    imageEditorLayout.adjustView.setSeekPosition(filter.getSeekPosition());
                    imageEditorLayout.adjustView.setProgressChangeListener(new AdjustViewListener(filterStack, filter));
                    // The OK and cancel listeners get the same filterStack the seek listener
                    // writes to.
                    imageEditorLayout.adjustView.setOnOkClickListener(new ApplyFilterClickListener(imageEditorLayout, filterStack));
                    imageEditorLayout.adjustView.setOnCancelClickListener(new CancelFilterClickListener(imageEditorLayout, filterStack));
                    return;
                }
                // Filter without a seek bar: the preset strip is hidden and one parameter set is
                // pushed onto the filter's stack right away, before OK or cancel is pressed.
                FilterStack filterStack2 = filter.filterStack;
                imageEditorLayout.adjustView.setVisibility(View.VISIBLE);
                imageEditorLayout.presetTool.setVisibility(View.INVISIBLE);
                AdjustView adjustView3 = imageEditorLayout.adjustView;
                adjustView3.seekBar.setVisibility(View.INVISIBLE);
                adjustView3.subMenuView.setVisibility(View.GONE);
                switch (filter.getType()) {
                    case CROP: {
                        FilterParams params = new FilterParams();
                        // The crop file name is "crop" followed by editCount, e.g. editCount 3
                        // gives "crop3", resolved through FileManager and put into the params
                        // together with the name "cropFile".
                        String fileName = unnamed.StringBuilders.of("crop").append(imageEditorLayout.editCount).toString();
                        params.put(FileManager.resolve(fileName), "cropFile");
                        filterStack2.push(params);
                        break;
                    }
                    default:
                        // Every type other than CROP pushes whatever the filter's createParams
                        // returns.
                        filterStack2.push(filter.createParams());
                        break;
                }
                imageEditorLayout.adjustView.setOnOkClickListener(new ApplyFilterShowClickListener(imageEditorLayout, filterStack2));
                imageEditorLayout.adjustView.setOnCancelClickListener(new CancelFilterShowClickListener(imageEditorLayout, filterStack2));
            }
        }
    }
}

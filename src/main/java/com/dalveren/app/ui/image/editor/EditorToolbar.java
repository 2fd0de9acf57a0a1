/*
 * Builds a row of tool buttons from an adapter's item list and turns a tap on one into a rotate or
 * flip step on the image's parameters. setAdapter stores the adapter and rebuilds the row, tagging
 * each child view with its list position. onClick reads that tag back, looks up the item's
 * RotationAction and updates the rotation and flip values held by the click listener. Both paths
 * cast the adapter to RotateToolAdapter and the listener to RotationController, so those are the
 * types this toolbar works with.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalveren.app.ui.image.editor.adapter.RotateToolAdapter;
import com.dalveren.app.ui.image.editor.helper.RotationController;
import com.dalveren.app.ui.image.editor.item.data.RotationAction;
import com.dalveren.app.ui.image.editor.item.data.ToolItem;
import com.dalveren.app.ui.image.editor.item.view.ToolItemView;

public class EditorToolbar extends FrameLayout implements View.OnClickListener {
    public LinearLayout container;
    public ItemAdapter adapter;

    public ToolClickListener itemClickListener;

    public interface ItemAdapter<T> {
    }

    public interface ToolClickListener<T> {
    }

    public EditorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        this.populateItems();
    }

    public final void populateItems() {
        if (this.adapter == null) {
            return;
        }

        // Clearing first means a second setAdapter call replaces the buttons rather than appending
        // a second set.
        this.container.removeAllViews();

        int n = ((RotateToolAdapter) adapter).items.size();
        for (int i = 0; i < n; i++) {
            Context context = getContext();
            RotateToolAdapter toolAdapter = (RotateToolAdapter) adapter;
            ToolItemView item = new ToolItemView(context);
            // The view is created with new rather than inflated, so the framework never calls
            // onFinishInflate; calling it here runs that setup before setData.
            item.onFinishInflate();
            item.setData((ToolItem) toolAdapter.items.get(i));
            // The position tag is the only link from a tapped view back to its item; onClick casts
            // it to int and indexes the same items list.
            item.setTag(i);
            item.setOnClickListener(this);

            // Width WRAP_CONTENT with weight 1 lets the buttons split the row's spare width
            // equally.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1F);
            params.gravity = Gravity.CENTER_VERTICAL;
            container.addView(item, params);
        }
    }

    /*
     * View.OnClickListener
     * *********************************************************************************************
     */

    @Override
    public final void onClick(View view) {
        if (this.itemClickListener != null) {
            int position = (int) view.getTag();
            ToolClickListener listener = this.itemClickListener;
            ToolItem toolItem = (ToolItem) ((RotateToolAdapter) adapter).items.get(position);
            RotationController controller = (RotationController) listener;
            // The controller's fields are reloaded from its params on every tap, so the params as
            // they stand now are the starting point for this step.
            controller.rotation = controller.params.getRotation();
            controller.flipX = controller.params.getBoolean("flipX");
            boolean flipY = controller.params.getBoolean("flipY");
            controller.flipY = flipY;
            RotationAction action = (RotationAction) toolItem.payload;
            if (action.rotateLeft) {
                // Rotation is stored unreduced: three left turns from 0 give -270, not 90; the
                // normalisation in the flip branches copes with such values.
                int rotation = controller.rotation -= 90;
                controller.params.put(rotation, "rotation");
                controller.params.put(controller.flipX, "flipX");
                controller.params.put(controller.flipY, "flipY");
                controller.callback.onParamsChanged(controller.params);
            } else if (action.rotateRight) {
                // Each branch writes all three keys back before reporting the whole params object,
                // so the callback sees a consistent set; an action with no flag set changes and
                // reports nothing.
                int rotation = controller.rotation += 90;
                controller.params.put(rotation, "rotation");
                controller.params.put(controller.flipX, "flipX");
                controller.params.put(controller.flipY, "flipY");
                controller.callback.onParamsChanged(controller.params);
            } else if (action.flipHorizontal) {
                int rotation = controller.rotation;
                // The double modulo maps any integer into 0..359, e.g. -90 % 360 is -90, plus 360
                // gives 270, so one left turn counts as sideways.
                int normalized = ((rotation % 360) + 360) % 360;
                // When the image is turned sideways, a horizontal flip acts on the other axis
                if (normalized != 90 && normalized != 270) {
                    controller.flipX ^= true;
                } else {
                    // flipY still holds the value just read from params, so this toggles the
                    // stored flag, the same as the ^= true used for flipX.
                    controller.flipY = !flipY;
                }
                controller.params.put(rotation, "rotation");
                controller.params.put(controller.flipX, "flipX");
                controller.params.put(controller.flipY, "flipY");
                controller.callback.onParamsChanged(controller.params);
            } else if (action.flipVertical) {
                int rotation = controller.rotation;
                int normalized = ((rotation % 360) + 360) % 360;
                // When the image is turned sideways, a vertical flip acts on the other axis
                if (normalized != 90 && normalized != 270) {
                    controller.flipY = !flipY;
                } else {
                    controller.flipX ^= true;
                }
                controller.params.put(rotation, "rotation");
                controller.params.put(controller.flipX, "flipX");
                controller.params.put(controller.flipY, "flipY");
                controller.callback.onParamsChanged(controller.params);
            }
        }
    }

    public void setItemClickListener(ToolClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Shows a scrolling strip of preset buttons and applies the tapped preset to the image. addPreset
 * appends a button to the container and records it, with its preset, in two lists kept in the same
 * order. A tap on an inactive button activates only that button and posts a scroll that centres
 * it. When a listener is set, the tap also pushes a tuning holding the preset onto the editor's
 * preset filter history and starts a FilterApplyTask for it.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixtefen.imageeditor.filter.Filter;
import com.ixtefen.imageeditor.filter.FilterApplyTask;
import com.ixtefen.imageeditor.filter.FilterHistory;
import com.ixtefen.imageeditor.filter.FilterTuning;
import com.ixtefen.imageeditor.filter.FilterType;
import com.ixtefen.imageeditor.filter.main.PresetFilter;
import com.ixtefen.imageeditor.filter.preset.Preset;
import com.dalveren.app.ui.image.editor.item.view.PresetItemView;
import com.dalveren.app.ui.image.editor.item.view.SelectableItemView;
import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;

public class PresetToolbar extends HorizontalScrollView implements View.OnClickListener {

    public final int itemSpacing = androidx.appcompat.resources.DnsDataVerify.g(5, getContext());

    public ArrayList<SelectableItemView> items;
    public ArrayList<Preset> presets;

    public PresetClickListener itemClickListener;
    public LinearLayout container;

    public interface PresetClickListener {
    }

    public PresetToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addPreset(String label, Preset preset) {
        Context context = getContext();
        PresetItemView item = new PresetItemView(context);
        // Created with new rather than inflated, so its finish-inflate setup is run by hand before
        // the text and preset are set.
        item.onFinishInflate();
        item.setText(label);
        item.setPreset(preset);
        item.setOnClickListener(this);

        container.addView(item);
        presets.add(preset);
        items.add(item);
    }

    /*
     * View.OnClickListener
     * *********************************************************************************************
     */

    @Override
    public final void onClick(View view) {
        if (view instanceof SelectableItemView) {
            final SelectableItemView item = (SelectableItemView) view;

            // Tapping the button that is already active returns here, so the same preset is
            // neither added to the history nor applied a second time.
            if (item.isActivated()) {
                return;
            }

            for (SelectableItemView childItem : items) {
                if (childItem != item) {
                    childItem.setActivated(false);
                } else {
                    childItem.setActivated(true);
                }
            }
            // The scroll is posted to the view's handler, so it runs after this click handling
            // returns and reads the item's left and right at that time.
            this.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isMainThread) {
                        // Tracing only brackets the work when it runs on the main looper.
                        Tracer.begin("run", "com/dalveren/app/ui/image/editor/PresetToolbar$1", "runnable");
                    }
                    // Scroll so that the selected item ends up centred
                    int left = item.getLeft();
                    // The target puts the item's centre at the middle of the strip: left 300,
                    // right 400, width 500 gives (700 - 500) / 2 = 100; an item near the start
                    // gives a negative value, which is clamped to 0.
                    int scrollX = Math.max((item.getRight() + left - PresetToolbar.this.getWidth()) / 2, 0);
                    PresetToolbar.this.smoothScrollTo(scrollX, 0);
                    if (isMainThread) {
                        Tracer.end("run", "com/dalveren/app/ui/image/editor/PresetToolbar$1", "runnable");
                    }
                }
            });

            if (itemClickListener != null) {
                Preset preset = item.getPreset();
                // Assumes the listener is an ImageEditorLayout.PresetClickHandler; any other
                // implementation throws ClassCastException.
                Filter presetFilter = (PresetFilter) ((ImageEditorLayout.PresetClickHandler) itemClickListener).outer
                        .editor.getFilter(FilterType.PRESET);
                // Each tap adds a new tuning entry holding the preset under the key "preset"
                // rather than editing an earlier entry.
                FilterTuning tuning = new FilterTuning();
                tuning.put(preset, "preset");
                FilterHistory history = presetFilter.history;
                history.add(tuning);
                history.outer.invalidate();
                new FilterApplyTask(history).execute();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The buttons are changed before the strip itself, so setEnabled(false) also stops taps on
        // every preset button.
        for (SelectableItemView item : items) {
            item.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setItemClickListener(PresetClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

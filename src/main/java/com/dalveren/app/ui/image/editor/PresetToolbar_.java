/*
 * Preset strip whose children come from preset_toolbar_layout: the constructor registers this view
 * with its own notifier, and the first onFinishInflate inflates that layout into the view and
 * notifies it. onViewChanged then finds the container, replaces presets and items with new empty
 * lists, adds the entry labelled from a string resource with PresetType.NONE followed by thirteen
 * named presets, and activates the first item so the NONE entry starts selected.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beeasy.toppay.R;
import com.ixtefen.imageeditor.filter.preset.PresetType;
import com.google.android.play.core.splitinstall.o0;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class PresetToolbar_ extends PresetToolbar implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating and populating twice when onFinishInflate runs more than once.
     */
    public boolean viewInjected;
    public final OnViewChangedNotifier viewInjector;

    public PresetToolbar_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewInjected = false;
        this.viewInjector = new OnViewChangedNotifier();
        // The current OnViewChangedNotifier is swapped only for the registration call and
        // restored before the constructor returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.viewInjected) {
            this.viewInjected = true;
            View.inflate(getContext(), R.layout.preset_toolbar_layout, this);
            this.viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.container = hasViews.internalFindViewById(R.id.container);
        // Both lists are replaced with new ones, not cleared, before the fourteen addPreset calls
        // below refill them.
        this.presets = new ArrayList<>();
        this.items = new ArrayList<>();
        // Only this first label comes from a string resource; the other thirteen presets use fixed
        // English labels.
        addPreset(o0.t(R.string.sp_label_original), PresetType.NONE);
        addPreset("Cantata", PresetType.CANTATA);
        addPreset("Homophony", PresetType.HOMOPHONY);
        addPreset("Chorale", PresetType.CHORALE);
        addPreset("Etude", PresetType.ETUDE);
        addPreset("Fugue", PresetType.FUGUE);
        addPreset("March", PresetType.MARCH);
        addPreset("Nocturne", PresetType.NOCTURNE);
        addPreset("Opera", PresetType.OPERA);
        addPreset("Overture", PresetType.OVERTURE);
        addPreset("Serenade", PresetType.SERENADE);
        addPreset("Symphony", PresetType.SYMPHONY);
        addPreset("Rhapsody", PresetType.RHAPSODY);
        addPreset("Prelude", PresetType.PRELUDE);
        setHorizontalScrollBarEnabled(false);
        // Index 0 is the PresetType.NONE entry added first; this needs items to be non-empty here,
        // so it relies on the addPreset calls above filling it.
        this.items.get(0).setActivated(true);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}

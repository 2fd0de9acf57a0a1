package com.ixtefen.imageeditor.filter.main;

import android.graphics.Bitmap;

import com.ixtefen.imageeditor.ImageEditor;
import com.ixtefen.imageeditor.filter.EditorFilter;
import com.ixtefen.imageeditor.filter.FilterParams;
import com.ixtefen.imageeditor.filter.FilterType;
import com.ixtefen.imageeditor.filter.preset.Preset;
import com.ixtefen.imageeditor.filter.preset.PresetFactory;

/**
 * The preset strip's filter: its setting holds the chosen Preset under "preset".
 */
public class PresetFilter extends EditorFilter {

    public PresetFilter(ImageEditor editor) {
        super(editor, FilterType.PRESET);
    }

    @Override
    public Bitmap apply(Bitmap src, FilterParams params) {
        Object preset = params == null ? null : params.get("preset");
        if (!(preset instanceof Preset)) {
            return src;
        }
        return applyColorMatrix(src, PresetFactory.create(null, (Preset) preset));
    }
}

package com.dalveren.app.ui.image.editor;

import com.ixtefen.imageeditor.ImageLoadListener;

/**
 * The editor screen's side of a picture load or save (ImageEditorLayout, ImageSaveCallback).
 */
public interface BitmapCallback extends ImageLoadListener {
}

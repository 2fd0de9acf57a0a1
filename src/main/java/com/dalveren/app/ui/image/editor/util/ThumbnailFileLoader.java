package com.dalveren.app.ui.image.editor.util;

import android.content.Context;

/**
 * Decodes the small picture of the preset strip's thumbnails (at most 160 x 160).
 */
public class ThumbnailFileLoader extends ImageFileLoader {
    public ThumbnailFileLoader(Context context) {
        super(context, 160, 160);
    }
}

package com.dalveren.app.ui.image.editor;

import com.dalveren.app.activity.ActivityComponent;

/**
 * Injection component for the editor screen. The ImageEditorLayout constructor casts its context's
 * component to this type.
 */
public interface ImageEditorComponent extends ActivityComponent {
    void inject(ImageEditorLayout layout);
}

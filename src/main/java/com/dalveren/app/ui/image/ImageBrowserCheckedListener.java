/*
 * Copies a compound button's checked state into the soundEnabled field of owner.this$0 each time
 * the button changes.
 */
package com.dalveren.app.ui.image;

import android.widget.CompoundButton;

public final class ImageBrowserCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageBrowserView.ViewOwner owner;

    public ImageBrowserCheckedListener(ImageBrowserView.ViewOwner viewOwner) {
        this.owner = viewOwner;
    }

    @Override

    public final void onCheckedChanged(CompoundButton compoundButton, boolean soundEnabled) {
        owner.this$0.soundEnabled = soundEnabled;
    }
}

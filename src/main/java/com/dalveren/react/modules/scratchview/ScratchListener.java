package com.dalveren.react.modules.scratchview;

/**
 * Callbacks for the start, progress and end of a scratch gesture.
 */
public interface ScratchListener {
    void onScratchStart();

    void onScratchProgress(float progress);

    void onScratchEnd();
}

// Stand-in for the maker's ZBar code scanner module (com.dalveren.scanner): the preview-frame processor of a scanner
// view. The ZBar decoder is native and not here, so a frame is looked at only while active and no code is found in it.
package com.dalveren.scanner;

public final class FrameProcessor {
    /** Frames are taken only while this is set; the host clears it before the camera goes. */
    public volatile boolean active;
}

package com.dalveren.app.react.view.sketchview;

/** A process-wide sketch setting read by SwitchingConsumer; nothing in the tree sets it. */
public final class SketchViewConfig {
    public static int value;
}

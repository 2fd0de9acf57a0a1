/*
 * Declares a layout inspection that returns nothing and reports its outcome only through the given
 * callback.
 */
package com.dalveren.addon.layoutinspector;

import com.dalveren.addon.layoutinspector.proto.LayoutInspectorCallback;

import org.jetbrains.annotations.NotNull;

public interface LayoutInspector {
    void inspect(@NotNull LayoutInspectorCallback callback);
}

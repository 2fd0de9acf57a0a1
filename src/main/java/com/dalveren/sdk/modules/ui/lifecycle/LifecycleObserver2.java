/*
 * Declares an empty interface that implementers can use as a marker type.
 */
package com.dalveren.sdk.modules.ui.lifecycle;

public interface LifecycleObserver2 {
}

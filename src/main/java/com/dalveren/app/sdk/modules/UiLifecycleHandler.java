/*
 * Registers as an SDK LifecycleObserver2 but adds no behaviour of its own.
 */
package com.dalveren.app.sdk.modules;

import com.dalveren.sdk.modules.ui.lifecycle.LifecycleObserver2;

public final class UiLifecycleHandler implements LifecycleObserver2 {
}

/*
 * One activity-level injection interface that combines ActivityInjector, ReactModuleBase and
 * ReactTabInjector, so a single object serves all three roles.
 */
package com.dalveren.app.sdk.dagger2;

import com.dalveren.app.activity.ActivityInjector;
import com.dalveren.app.react.modules.base.ReactModuleBase;
import com.dalveren.app.ui.home.react.ReactTabView;

public interface ActivityComponent extends ActivityInjector, ReactModuleBase,
    ReactTabView.ReactTabInjector {
}

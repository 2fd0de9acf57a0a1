package com.dalveren.app.react.modules.base;

/**
 * A component that hosts the React modules of its screen (HomeScreenComponent takes this role).
 */
public interface ReactModuleHost extends ReactModuleComponent {
}

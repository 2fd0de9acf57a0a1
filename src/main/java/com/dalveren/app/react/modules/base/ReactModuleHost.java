package com.dalveren.app.react.modules.base;

/**
 * A component that hosts the React modules of its screen (HomeView2 takes this role).
 */
public interface ReactModuleHost extends ReactModuleComponent {
}

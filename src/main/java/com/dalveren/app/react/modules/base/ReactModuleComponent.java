package com.dalveren.app.react.modules.base;

/**
 * The component that serves the React modules of a page (ReactTabHostActivity
 * .getReactModuleComponent); the home screen's is HomeComponent.
 */
public interface ReactModuleComponent {
}

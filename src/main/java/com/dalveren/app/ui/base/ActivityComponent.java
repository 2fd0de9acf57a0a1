/*
 * Adds no members of its own to ActivityInjector.
 */
package com.dalveren.app.ui.base;

public interface ActivityComponent extends com.dalveren.app.activity.ActivityInjector {}

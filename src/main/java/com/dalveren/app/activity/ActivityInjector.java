package com.dalveren.app.activity;

/**
 * What an activity's component injects: the activity components of the ui and sdk layers extend
 * this name. Its members are those ActivityComponent declares, so the two names are one type.
 */
public interface ActivityInjector extends ActivityComponent {}

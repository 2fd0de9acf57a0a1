package com.dalveren.luban.api.pageloading;

/**
 * Implements PageLoadingModuleApi without declaring any members of its own.
 */
public final class PageLoadingModuleApiImpl implements PageLoadingModuleApi {
}

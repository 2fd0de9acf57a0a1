package com.dalveren.luban.api.pageexit;

/**
 * Implements PageExitModuleApi without declaring any members of its own.
 */
public final class PageExitModuleApiImpl implements PageExitModuleApi {
}

/*
 * Implements ApplicationExitModuleApi without declaring any members of its own.
 */
package com.dalveren.luban.api.applicationexit;

public final class ApplicationExitApi implements ApplicationExitModuleApi {
}

/*
 * Priority for the native crash task, fixed at class load: 2 when
 * LaunchHelper.raiseNativeCrashPriority is set, otherwise 1.
 */
package com.dalveren.luban.module.nativecrash.business;

import com.dalveren.app.apm.launch.LaunchHelper;

public final class NativeCrashConfig {

    public static final int PRIORITY = LaunchHelper.raiseNativeCrashPriority ? 2 : 1;
}

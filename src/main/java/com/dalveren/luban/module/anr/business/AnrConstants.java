/*
 * Fixes the ANR task priority at class load: 1 when LaunchHelper.useAnrPriorityOne is set,
 * otherwise 3.
 */
package com.dalveren.luban.module.anr.business;

import com.dalveren.app.apm.launch.LaunchHelper;

public final class AnrConstants {

    public static final int priority = LaunchHelper.useAnrPriorityOne ? 1 : 3;

}

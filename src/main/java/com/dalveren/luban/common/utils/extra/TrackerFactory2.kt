/*
 * Builds a new ExtraInfoUpdateTask each time it is invoked.
 */
package com.dalveren.luban.common.utils.extra

internal object TrackerFactory2 : Factory<ExtraInfoUpdateTask> {
    override fun invoke() : ExtraInfoUpdateTask = ExtraInfoUpdateTask()
}

/*
 * Forwards scene timing, scroll tags and scrolling status to an FpsModuleApi resolved on each
 * call, falling back to FpsModuleNoop when none resolves.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.fps.FpsModuleApi
import com.dalveren.luban.api.fps.FpsModuleNoop

@Keep
class FpsApi : ModuleApi<FpsModuleApi>() {

    /**
     * dropFirstFrame defaults to false when the caller omits it.
     */
    @Keep
    fun startScene(scenario: String, dropFirstFrame: Boolean = false) {
        api().startScene(scenario, dropFirstFrame)
    }

    @Keep
    fun stopScene(scenario: String) {
        api().stopScene(scenario)
    }

    @Keep
    fun addHomeScrollTag(key: String, tag: String) {
        api().addHomeScrollTag(key, tag)
    }

    @Keep
    fun setScrollingStatus(dY: Boolean, scrollTimes: Int) {
        api().setScrollingStatus(dY, scrollTimes)
    }

    @Keep
    override fun api(): FpsModuleApi {
        return optResolve<FpsModuleApi>() ?: FpsModuleNoop()
    }
}

package com.ixbevo.dynamic.guide.highlight

import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * Timings of the guide highlight search, read from the dynamo config with defaults of 3000 ms to
 * find the view and 3000 ms before an unfinished highlight is reported.
 */
object GuideConfig {

    fun findViewTimeout(): Long =
        WrapperRegistry.getDefaultWrapper().getSession().getInt(3000, "spp_dynamo_config_android", "guide_find_view_timeout_ms").toLong()

    fun highlightDelay(): Long =
        WrapperRegistry.getDefaultWrapper().getSession().getInt(3000, "spp_dynamo_config_android", "guide_highlight_delay_ms").toLong()
}

/*
 * Companion helpers, exposed to Java as statics, route log(helper, tag) through the
 * ForbiddenZoneFzLogHelper extension checkTagFor into checkTag, which calls tag.value() and drops
 * its result.
 */
package com.dalveren.fzlogger

import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.ForbiddenZoneFzLogHelper

abstract class FzLogHelper<T : LogValue> {
    companion object {
        @JvmStatic
        fun checkTag(tag: FzLogTag) {
            tag.value()
        }

        @JvmStatic
        fun ForbiddenZoneFzLogHelper.checkTagFor(tag: FzLogTag) {
            checkTag(tag)
        }

        /**
         * Logs the section tag through the given helper.
         */
        @JvmStatic
        fun log(helper: ForbiddenZoneFzLogHelper, tag: FzLogTag) {
            helper.checkTagFor(tag)
        }
    }
}

/*
 * Supplies a fixed set of LogValue tags, one enum constant each, so callers pass a constant
 * instead of a raw string. Each constant overrides value(); most return their own name, but
 * FAMANAGER returns "FA-MANAGER" and RN returns "RN_BUNDLE".
 */
package com.dalveren.app.ui.setting.ForbiddenZone.fzlogger

import com.dalveren.fzlogger.LogValue

enum class FzLogTag : LogValue {

    TONGDUN {
        override fun value(): String {
            return "TONGDUN"
        }
    },

    FAMANAGER {
        override fun value(): String {
            return "FA-MANAGER"
        }
    },

    PHONE_NUMBER {
        override fun value(): String {
            return "PHONE_NUMBER"
        }
    },

    PERFORMANCE {
        override fun value(): String {
            return "PERFORMANCE"
        }
    },

    WORK_MANAGER {
        override fun value(): String {
            return "WORK_MANAGER"
        }
    },

    PERMISSION {
        override fun value(): String {
            return "PERMISSION"
        }
    },

    DYNAMIC_FEATURES {
        override fun value(): String {
            return "DYNAMIC_FEATURES"
        }
    },

    /**
     * Looking this tag up by its text needs value(), not name or valueOf, as with FAMANAGER.
     */
    RN {
        override fun value(): String {
            return "RN_BUNDLE"
        }
    },

    NOTI_SERVER_UNREAD_COUNT {
        override fun value(): String {
            return "NOTI_SERVER_UNREAD_COUNT"
        }
    }
}

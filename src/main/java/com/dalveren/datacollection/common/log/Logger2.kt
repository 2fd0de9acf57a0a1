package com.dalveren.datacollection.common.log

interface Logger2 {

    companion object {
        // Logging is disabled; messages are discarded.
        fun log(message: String) = Unit

        // Debug messages are discarded the same way.
        fun debug(message: String) = Unit

        /**
         * Errors are discarded as well; callers must handle failures themselves.
         */
        fun error(throwable: Throwable) = Unit
    }
}

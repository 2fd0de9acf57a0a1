/*
 * Passes messages unchanged to a LogStrategy, which defaults to LogcatLogStrategy, using the
 * builder's tag (DRE_Log by default) whenever the caller gives none.
 */
package com.dalveren.leego.dre.base.log

class LogcatFormatStrategy private constructor(builder: Builder) : FormatStrategy {

    private val logStrategy: LogStrategy?
    private val mTag: String?

    companion object {

        fun newBuilder(): Builder {
            return Builder()
        }
    }

    override fun log(priority: Int, tag: String?, message: String) {
        Utils.checkNotNull(message)
        // A caller's tag replaces the default here instead of being joined to it as in the disk
        // format, and empty messages are still passed on.
        logStrategy?.log(priority, tag ?: mTag, message)
    }

    class Builder internal constructor() {
        var logStrategy: LogStrategy? = null
        var tag: String? = "DRE_Log"

        fun logStrategy(logStrategy: LogStrategy?): Builder {
            this.logStrategy = logStrategy
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun build(): LogcatFormatStrategy {
            if (logStrategy == null) {
                logStrategy = LogcatLogStrategy()
            }
            return LogcatFormatStrategy(this)
        }
    }

    init {
        // The builder's values are copied once, so later builder calls do not change this
        // instance.
        Utils.checkNotNull(builder)
        logStrategy = builder.logStrategy
        mTag = builder.tag
    }
}

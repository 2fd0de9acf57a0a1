package com.dalveren.luban.base.logger

/**
 * The sink that LLog writes through: verbose lines and info lines, each a tag, a format and its
 * arguments.
 */
abstract class Logger {

    abstract fun verbose(tag: String, msg: String, vararg args: Any?)

    abstract fun info(tag: String, msg: String, vararg args: Any?)

    abstract fun formatJson(tag: String, json: String?, head: String?)
}

package com.dalveren.luban.module.koom.business.leak

/**
 * The kinds of leaked objects a heap dump is allowed for. A leak counts as a kind when its class
 * name holds the kind's className, ignoring case (HomeActivity is an ACTIVITY leak).
 */
enum class LeakClassType(val className: String) {
    ACTIVITY("Activity"),
    FRAGMENT("Fragment")
}

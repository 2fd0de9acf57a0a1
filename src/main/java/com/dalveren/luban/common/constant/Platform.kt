package com.dalveren.luban.common.constant

/**
 * The platform a reported stack frame comes from; desc is the value written into the report.
 */
enum class Platform(val desc: String) {
    ANDROID("android")
}

package com.dalveren.sz.sharedcomponent

/**
 * Business components that hang their own callbacks on shared views (e.g. the vertical pager),
 * each under its id.
 */
enum class BadgeNode(val id: String) {
    Video("video")
}

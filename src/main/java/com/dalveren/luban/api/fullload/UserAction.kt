package com.dalveren.luban.api.fullload

/**
 * What the user did on a page while its full load was measured. The order matters: callers compare
 * actions (a gesture only raises UNKNOWN or TOUCH to SCROLL).
 */
enum class UserAction {
    UNKNOWN,
    TOUCH,
    SCROLL,
    TAB_SHOW,
    ENTER_NEXT_PAGE,
    EXIT_PAGE,
    ENTER_BACKGROUND
}

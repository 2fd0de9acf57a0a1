package com.dalveren.luban.module.storage.business.pageid

/**
 * How a file came to a page; a higher priority sorts a file's record first.
 */
// guess: OPEN_R (a file the page opened) is the one kind the tree names; NETWORK is the kind PageIdEventListener records
internal enum class SourceType(val priority: Int) {
    NETWORK(1),
    OPEN_R(2)
}

package com.dalveren.demoluban.portal.oom

/**
 * Base of the portal's out-of-memory demos: each subclass holds the kind of object it leaks
 * (ActivityLeakMaker keeps every launched LeakedActivity in a static list).
 */
open class LeakMaker

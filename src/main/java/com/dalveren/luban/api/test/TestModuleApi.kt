package com.dalveren.luban.api.test

/** The test module of debug and test builds: init() sets up its test hooks. */
interface TestModuleApi {
    fun init()
}

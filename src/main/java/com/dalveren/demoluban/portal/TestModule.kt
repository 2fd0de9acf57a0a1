/*
 * The test module's init logs when logging is enabled, then registers the portal test broadcast
 * through a new PortalTestDemo.
 */
package com.dalveren.demoluban.portal

import com.dalveren.luban.api.test.TestModuleApi
import com.dalveren.luban.base.logger.LLog

class TestModule : TestModuleApi {
    override fun init() {
        if (LLog.enabled) {
            LLog.log("TestModule", "TestModule init")
        }
        PortalTestDemo().registerTestBroadcast()
    }
}

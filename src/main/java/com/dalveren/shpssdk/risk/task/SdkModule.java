package com.dalveren.shpssdk.risk.task;

import java.util.HashMap;

/**
 * One collector of the risk token request. execute gathers (the request flow runs every module's
 * execute at once and waits for them); start hands on what was gathered; getTag names the module
 * in the timings kept per module.
 */
public interface SdkModule {

    String getTag();

    void configure(HashMap params);

    Object execute();

    void start();
}

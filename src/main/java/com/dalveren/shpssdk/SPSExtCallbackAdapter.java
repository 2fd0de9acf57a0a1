package com.dalveren.shpssdk;

import java.util.Map;

/**
 * An SPSCallback that also takes the extended risks, keyed by type: the polled ones and the
 * gray-listed ones. Hosts override the events they handle; the others are ignored.
 */
public abstract class SPSExtCallbackAdapter implements SPSCallback {

    public void pollResult(Map<Integer, SPSExtType> results) {
    }

    public void pollGrayResult(Map<Integer, SPSExtType> results) {
    }
}

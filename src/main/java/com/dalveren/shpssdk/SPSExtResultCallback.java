package com.dalveren.shpssdk;

import java.util.List;

/** Receives the extended risks found by an asynchronous query (null when the query is off). */
public interface SPSExtResultCallback {

    void result(List<SPSExtType> types);
}

package com.dalveren.shpssdk;

import java.util.List;

/** Receives the risks found by an asynchronous query (null when the query is off). */
public interface SPSResultCallback {

    void result(List<SPSType> types);
}

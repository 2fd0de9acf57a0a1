package com.dalveren.sdk.spspdt;

import java.util.List;

/** Receives the risks found by an asynchronous query of the legacy facade. */
public interface SPSResultCallback {

    void result(List<SPSType> types);
}

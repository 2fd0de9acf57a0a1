package com.dalveren.shopeetracker.utils;

/**
 * Where the tracker writes its diagnostic lines; the host app supplies one.
 */
public interface LoggerHandler {

    void info(String msg);
}

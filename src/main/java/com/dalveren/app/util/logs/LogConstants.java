/*
 * Holds a zero default constant; the static block only reads the supported-language list.
 */
package com.dalveren.app.util.logs;

import com.dalveren.app.util.AppConfig;

import java.util.List;

public final class LogConstants {

    public static final int DEFAULT_VALUE = 0;

    static {
        List<String> languages = AppConfig.supportedLanguages;
    }
}

/*
 * Accepts only regular files whose name starts with "logs" and also contains the nameTag of the
 * write handler passed to the constructor.
 */
package com.dalveren.sz.log.orhanbut;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {

    public final String prefix;
    public final LoginMultiMethodFlow.WriteHandler config;

    @Override
    public final boolean accept(File file) {
        return file.isFile()
                && file.getName().startsWith(prefix)
                && file.getName().contains(config.nameTag);
    }

    public LogFileFilter(LoginMultiMethodFlow.WriteHandler writeHandler) {
        this.config = writeHandler;
        this.prefix = "logs";
    }
}

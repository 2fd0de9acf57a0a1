package com.dalveren.logger.printer;

/**
 * Log printer interface
 */
public interface ILogPrinter {}

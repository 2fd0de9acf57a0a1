/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalveren.app.diskusagemanager;

public final class DiskUsageModule {}

/*
 * Decides from an int time value whether a sync should run.
 */
package com.dalveren.app.util.datapoint.base.common;

public interface TriggerCondition {
    boolean shouldTrigger(int i);
}

/*
 * Work run with an int time value; most implementations here store it as a timestamp.
 */
package com.dalveren.app.util.datapoint.base.common;

public interface TriggerAction {
    void execute(int i);
}

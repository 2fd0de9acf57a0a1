/*
 * Orders TaskInfo rows ascending by errorCode, which TaskDebugView fills with each vid's list
 * position.
 */
package com.dalveren.sz.downloadmanager.viewpanel.view;

import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo;

import java.util.Comparator;

public final class TaskIndexComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        TaskInfo taskInfo = (TaskInfo) obj;
        TaskInfo taskInfo2 = (TaskInfo) obj2;
        // -1 against 2 gives -3, so unplaced tasks lead.
        return taskInfo.errorCode - taskInfo2.errorCode;
    }
}

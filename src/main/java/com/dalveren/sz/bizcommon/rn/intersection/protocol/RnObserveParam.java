package com.dalveren.sz.bizcommon.rn.intersection.protocol;

import java.util.ArrayList;

/**
 * JavaScript's observe(info): the child to watch in a container, the data id that comes back
 * with its events, and its thresholds.
 */
public class RnObserveParam {

    public String dataId;
    public int containerId;
    public int childId;
    public ArrayList<Threshold> thresholds;

    /** Valid when there is at least one threshold. */
    public boolean isValid() {
        return thresholds != null && !thresholds.isEmpty();
    }
}

package com.dalveren.cronet.tag;

import java.util.HashMap;
import java.util.List;

public final class RequestTag {
    public String tag = "";
    public String source = "";
    public long startTime = -1L;
    public long endTime = -1L;
    /**
     * This evaluates to 0, unlike the other counters, which start at -1.
     */
    public int status = -1 + 1;
    public int errorCode = -1;
    public HashMap<Object, Object> extras = new HashMap();
    public long requestBytes = 0L;
    public long responseBytes = 0L;
    /**
     * Stays null until assigned, unlike extras, which starts as an empty map.
     */
    public List<String> labels;
    public long duration = 0L;

    public RequestTag() {
    }

    public RequestTag(String tag) {
        this.tag = tag;
    }
}

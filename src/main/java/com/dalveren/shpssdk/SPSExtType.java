package com.dalveren.shpssdk;

/**
 * An extended risk: its type (100 and up, e.g. 101 screen sharing), how its extra text reads
 * (extInfoType 1: a bare name, 3: a JSON array of app entries) and the extra text itself.
 */
public class SPSExtType {

    public final int type;
    public final int extInfoType;
    public final String extInfo;

    public SPSExtType(int type, int extInfoType, String extInfo) {
        this.type = type;
        this.extInfoType = extInfoType;
        this.extInfo = extInfo;
    }

    public int getType() {
        return type;
    }

    public int getExtInfoType() {
        return extInfoType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        return "SPSExtType{type=" + type + ", extInfoType=" + extInfoType + ", extInfo='" + extInfo + "'}";
    }
}

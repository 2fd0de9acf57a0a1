/*
 * Deprecated holder of a volatile static flag saying whether an RTC native library is loaded; it
 * starts false and both load methods are class-synchronized.
 */
package com.dalveren.sz.ssztransport.rtcsoload;

@Deprecated
public class RtcSoLoadManager {
    private static volatile boolean isMMCRTCSoLoaded = false;

    public static synchronized void loadMMCRtcSo(boolean crashWhenFailed) {

    }

    public static boolean isMMCRTCSoLoaded(){
        return isMMCRTCSoLoaded;
    }

    private static synchronized void loadSoLibrary() {

    }
}

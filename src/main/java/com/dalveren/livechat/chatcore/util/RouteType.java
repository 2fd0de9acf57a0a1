/*
 * Names the two kinds of route a caller can choose between.
 */
package com.dalveren.livechat.chatcore.util;

public enum RouteType {

    /**
     * RN路由
     */
    RNROUTE,
    /**
     * AppRL
     */
    APPRL,

}

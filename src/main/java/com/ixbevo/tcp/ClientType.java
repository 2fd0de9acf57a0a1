/*
 * The two kinds of TCP client the library distinguishes.
 */
package com.ixbevo.tcp;

public enum ClientType {
    SHOPEEPAY_NOTI,
    SHOPEE_CHAT
}

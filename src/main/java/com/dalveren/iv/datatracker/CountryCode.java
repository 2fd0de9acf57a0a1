/*
 * Fixed set of five two-letter country codes, in declaration order.
 */
package com.dalveren.iv.datatracker;

public enum CountryCode {
    ID,
    MY,
    PH,
    TH,
    VN;
}

/*
 * Marker interface with no methods; ScrollableView implementations accept it through setCallback.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view;

public interface IntersectionCallback {

}

/*
 * Marker interface with no members; PageListenerRegistry implements it.
 */
package com.dalveren.luban.common.utils.page;

public interface PageFlag {
}

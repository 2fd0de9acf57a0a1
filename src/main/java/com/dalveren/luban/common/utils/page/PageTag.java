/*
 * Marker interface with no members; PageObserverRegistry implements it.
 */
package com.dalveren.luban.common.utils.page;

public interface PageTag {
}

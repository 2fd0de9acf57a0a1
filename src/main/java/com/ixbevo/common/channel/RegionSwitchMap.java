/*
 * Declares an empty final class with no members at all.
 */
package com.ixbevo.common.channel;

public final class RegionSwitchMap {

}

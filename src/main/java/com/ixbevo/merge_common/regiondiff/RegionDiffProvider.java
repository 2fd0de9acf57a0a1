/*
 * Two yes-or-no queries: whether the region differs, and whether it is the default.
 */
package com.ixbevo.merge_common.regiondiff;

public interface RegionDiffProvider {
    boolean isDifferentRegion();

    boolean isDefaultRegion();
}

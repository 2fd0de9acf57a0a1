/*
 * Supplies the current PageTrackingInfo on request; PageInitializer receives one of these.
 */
package com.dalveren.luban.common.utils.page;

import org.jetbrains.annotations.NotNull;

public interface PageTrackingInfoProvider {

    @NotNull
    PageTrackingInfo getPageTrackingInfo();
}

package com.dalveren.app.cws

/**
 * Tracking constants of the CWS confirm page.
 */
object CwsTrackConstants {
    /**
     * The page type of the page's tracking events: the route name of the confirm page, which its
     * PageTrackingInfo and the E2E reports also use.
     */
    const val PAGE_TYPE = "SPP_P2M_CONFIRM_PAGE"
}

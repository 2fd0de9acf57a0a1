package com.ixbevo.merge_common.services;

import com.ixbevo.basesdk.model.ApiResponse;

/**
 * A service, looked up through ServiceRouter, that hears when the user opens the app through an
 * external link, so the grayscale (staged roll-out) state can follow the user's action; the status
 * reply carries the user's state in ApiResponse's grayscaleStatus.
 */
public interface GrayscaleService {
    void handleGrayscaleUserAction();

    ApiResponse getGrayscaleStatus();
}

package com.ixbevo.merge_common.services;

import com.ixbevo.basesdk.model.ApiResponse;

/**
 * The grayscale (staged roll-out) status of the user, as the host app registers it with
 * ServiceRouter. The status reply carries it in ApiResponse's grayscaleStatus.
 */
public interface GrayscaleService {
    void handleGrayscaleUserAction();

    ApiResponse getGrayscaleStatus();
}

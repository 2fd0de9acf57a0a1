package com.ixbevo.merge_common.services;

/**
 * A service, looked up through ServiceRouter, that hears when the user opens the app through an
 * external link, so the grayscale (staged rollout) state can follow the user's action.
 */
public interface GrayscaleService {
    void handleGrayscaleUserAction();
}

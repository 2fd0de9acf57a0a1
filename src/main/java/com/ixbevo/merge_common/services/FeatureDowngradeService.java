package com.ixbevo.merge_common.services;

/**
 * A service, looked up through ServiceRouter, that records a failure which made a feature fall
 * back to its downgraded path.
 */
public interface FeatureDowngradeService {
    void reportException(Throwable throwable);
}

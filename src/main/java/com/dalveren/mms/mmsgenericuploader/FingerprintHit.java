/*
 * Fingerprint match status; upload results start at NO_HIT until set.
 */
package com.dalveren.mms.mmsgenericuploader;

public enum FingerprintHit {
    NO_HIT,
    NORMAL_FINGERPRINT_HIT,
    BLACK_FINGERPRINT_HIT

}

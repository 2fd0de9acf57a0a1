package com.google.android.exoplayer2.extractor;

/**
 * The app's own base of the SIM slot-index helpers (SlotIndexCompat and its subclasses), kept
 * under its short name; SimTelephonyManager builds it below Android P.
 */
public class g {
}

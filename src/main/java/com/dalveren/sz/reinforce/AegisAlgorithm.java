package com.dalveren.sz.reinforce;

/**
 * The routine Aegis.fire runs; native code receives the ordinal. The three *_B64 algorithms give
 * text, Aegis hex-encodes what the others give.
 */
public enum AegisAlgorithm {
    AEGIS_B64,
    AEGIS_AES_CBC_B64,
    AEGIS_IV_AES_CBC_B64
}

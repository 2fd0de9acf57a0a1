package com.ixbevo.network.gateway.environment.config;

import java.util.TreeMap;

/**
 * The gateway's RSA public key tables, key version to Base64 key, one table per key group. The
 * environment configs return these tables themselves (not copies), so every environment of a
 * group sees the same entries and an entry put by one caller is seen by all. The key material of
 * the groups is not part of these sources: each table starts empty and holds what is put in it.
 */
public final class RsaPublicKeyTable {
    public static final TreeMap<Integer, String> rsa2048PublicKeys = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupA = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupB = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupDProd = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupE = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupF = new TreeMap<>();
    public static final TreeMap<Integer, String> rsa3072PublicKeysGroupG = new TreeMap<>();
    public static final TreeMap<Integer, String> RSA_PUBLIC_KEYS = new TreeMap<>();
    public static final TreeMap<Integer, String> RSA_PUBLIC_KEYS_GROUP_C = new TreeMap<>();
    public static final TreeMap<Integer, String> testKeys = new TreeMap<>();
    public static final TreeMap<Integer, String> sgLiveKeys = new TreeMap<>();

    private RsaPublicKeyTable() {
    }
}

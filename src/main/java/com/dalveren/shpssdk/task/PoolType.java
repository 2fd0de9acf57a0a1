package com.dalveren.shpssdk.task;

/**
 * Where a task of the SDK runs: a host-given executor (MAIN, IO, SINGLE, COMPUTATION, CUSTOM by
 * key) or, without one, a managed pool of the matching kind (CACHED only as a pool).
 */
public enum PoolType {
    MAIN,
    IO,
    SINGLE,
    COMPUTATION,
    CACHED,
    CUSTOM
}

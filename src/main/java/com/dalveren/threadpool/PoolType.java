/*
 * Pool kinds; ManagedThreadPool.create chooses sizes and queue per constant.
 */
package com.dalveren.threadpool;

public enum PoolType
{

    Single,
    Cache,
    CPU,
    IO,
    Fixed;

    private PoolType()
    {
    }
}

package com.dalveren.leego.adapter.storage.impl;

import com.dalveren.leego.adapter.storage.IStorageAdapter;

/**
 * The engine's own storage adapter, which DREInit registers in both safe and normal mode.
 */
public class DefaultStorageAdapter implements IStorageAdapter {
}

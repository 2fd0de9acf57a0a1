/*
 * Empty class with no fields or methods; StoreHolderFactory creates a new one on each get.
 */
package com.dalveren.app.data.store;

public final class StoreHolder {}

package com.dalveren.leego.renderv3.vaf.virtualview.core;

/**
 * The view cache that node constructors used to take; nodes are now pooled by the ViewManager, so
 * the constructors that take one are deprecated and only pass it on.
 */
public class DREViewCache {
}

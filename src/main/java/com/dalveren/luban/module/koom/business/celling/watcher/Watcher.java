package com.dalveren.luban.module.koom.business.celling.watcher;

/**
 * One resource the memory ceiling check watches (heap, fds, threads, virtual memory...).
 */
public interface Watcher {

    /**
     * True when the resource has crossed its threshold and a dump should be taken.
     */
    boolean shouldTrigger();
}

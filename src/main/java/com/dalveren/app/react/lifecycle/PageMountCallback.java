package com.dalveren.app.react.lifecycle;

/**
 * Told when the JS page of a React host has mounted (the REACT_PAGE_DID_MOUNT bus event for the
 * host's root view tag).
 */
public interface PageMountCallback {
    void onPageMounted(int reactTag);
}

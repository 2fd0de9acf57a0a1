/*
 * Names the events a load can report: start, completion, cancellation, ordinary and fatal errors.
 */
package com.dalveren.sz.loadtask.state;

/**
 * loadFile event
 */
public enum LoadEvent {
    START,
    COMPLETE,
    CANCEL,
    ERROR,
    FATAL_ERROR
}

package com.alrolio.reactnativekeyboardinput;

/**
 * A task of the keyboard input package. UiBatchRunnable runs it and then schedules the UI batch's
 * completion on the React context's native modules queue.
 */
public interface KeyboardInputRunnable extends Runnable {
}

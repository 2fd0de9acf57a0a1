/*
 * Countdown control: start, pause and resume, plus reading and setting the remaining time as a
 * long.
 */
package com.ixbevo.merge_common.services;

public interface CountdownController {
    void start();

    long getRemainingTime();

    void setRemainingTime(long remainingTime);

    void pause();

    void resume();
}

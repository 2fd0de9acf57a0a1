/*
 * Callback told the step number when a guide's step changes.
 */
package com.ixbevo.dynamic.guide.listener;

public interface GuideStepListener {
    void onStepChanged(int step);
}

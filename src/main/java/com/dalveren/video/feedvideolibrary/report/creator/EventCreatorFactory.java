package com.dalveren.video.feedvideolibrary.report.creator;

import com.dalveren.sz.sztrackingkit.entity.Event;

/**
 * Makes one tracking event of the video upload report from its params.
 */
public interface EventCreatorFactory {
    Event buildEvent();
}

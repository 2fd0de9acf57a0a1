package com.dalveren.autotracker.interfaces;

/**
 * The auto-tracking state a page host keeps for the page it shows (ReactTabHostActivity
 * .getAutoTrackPage). Nothing reads members of it yet.
 */
public interface AutoTrackPage {
}

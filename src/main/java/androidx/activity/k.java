package androidx.activity;

import com.dalveren.autotracker.interfaces.AutoTrackPage;

/**
 * The auto-tracking state of a page host that tracks nothing beyond what the activity callbacks
 * record (HomeActivity starts with it).
 */
public final class k implements AutoTrackPage {
}

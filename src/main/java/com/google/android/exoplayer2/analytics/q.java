package com.google.android.exoplayer2.analytics;

import android.util.SparseArray;

/**
 * The player's analytics collector: e keeps, by event flag, the time of the last event of each
 * kind that it sent to its listeners, for the events summary their onEvents gets.
 */
public class q {
    public final SparseArray<b_2.a_2> e = new SparseArray<>();
}

/*
 * Turns seek-bar movement in the adjust view into live parameter updates for one adjust filter
 * session. On each change, fresh params are taken from the filter, the position is put under
 * "value", and they are handed to the session without any commit.
 */
package com.dalveren.app.ui.image.editor;

import com.ixtefen.imageeditor.filter.AdjustFilter;
import com.ixtefen.imageeditor.filter.FilterParams;
import com.ixtefen.imageeditor.filter.FilterSession;

public final class AdjustViewListener implements AdjustView.Listener {

    public final FilterSession adjustState;
    public final AdjustFilter adjustFilter;

    public AdjustViewListener(AdjustFilter.Session adjustState, AdjustFilter adjustFilter) {
        this.adjustState = adjustState;
        this.adjustFilter = adjustFilter;
    }

    /** Tries the seek-bar position (0-100, 50 = no change) as the filter's "value". */
    @Override
    public final void onProgressChanged(int progress) {
        FilterParams params = adjustFilter.createParams();
        params.put(progress, "value");
        adjustState.onParamsChanged(params);
    }
}

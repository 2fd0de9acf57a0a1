/*
 * Fixed section-and-row position of a video item; updateVideoList uses mSection to pick a holder
 * group and mRow as the holder's key within it.
 */
package com.dalveren.sz.mmsplayer.autoplay;

public final class AutoPlayIndex {

    public final int mSection;
    public final int mRow;

    public AutoPlayIndex(int section, int row) {
        mSection = section;
        mRow = row;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MMSAutoPlayIndex{");
        sb.append("mSection=").append(mSection);
        sb.append(", mRow=").append(mRow);
        sb.append('}');
        return sb.toString();
    }
}

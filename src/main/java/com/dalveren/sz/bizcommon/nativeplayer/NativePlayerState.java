/*
 * Plain mutable holder whose two encoder fields each start as a new q instance, while the others
 * keep Java defaults.
 */
package com.dalveren.sz.bizcommon.nativeplayer;

import net.sourceforge.quaretor.mp3.q;

public final class NativePlayerState {
    public Object inputEncoder = new q();
    public Object outputEncoder = new q();
    public int state;
    public String source;
    public Object tag;

    @Override
    public final String toString() {
        return super.toString();
    }
}

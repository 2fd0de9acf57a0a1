/*
 * Empty interface; AutoPlayHolder keeps one in its listener field.
 */
package com.dalveren.sz.mmsplayer.autoplay.player;

public interface AutoPlayCallback {
}

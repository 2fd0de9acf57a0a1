/*
 * Declares an empty AppInitializer subclass that the Keep annotation shields from code shrinking.
 */
package com.dalveren.video_player.provider;

import androidx.annotation.Keep;

import com.dalveren.base.AppInitializer;

@Keep
public class SSZVideoPlayerProvider extends AppInitializer {}

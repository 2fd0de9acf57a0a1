/*
 * Empty subclass that adds no members to its superclass g; SlotIndexCompatBase extends it.
 */
package com.dalveren.simtelephonymanager;

public class SlotIndexCompat extends com.google.android.exoplayer2.extractor.g {}

/*
 * Empty class that adds nothing to SlotIndexCompat and is itself extended by SlotIndexCompatImpl.
 */
package com.dalveren.simtelephonymanager;

public class SlotIndexCompatBase extends SlotIndexCompat {}

/*
 * Empty bottom class of the chain, inheriting everything from SlotIndexCompatBase without adding
 * members.
 */
package com.dalveren.simtelephonymanager;

public class SlotIndexCompatImpl extends SlotIndexCompatBase {}

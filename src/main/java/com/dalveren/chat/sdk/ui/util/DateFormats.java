/*
 * Holds two lookup tables keyed by two-letter region codes, each mapping a code to a shared
 * SimpleDateFormat: one for a short day-and-month date and one for a long date with year. Callers
 * look up a region code and format with the instance they get back. A code missing from a table
 * gives null from HashMap.get. Both tables hold the same seventeen codes.
 */
package com.dalveren.chat.sdk.ui.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * The class keeps no instance state, so INSTANCE gives no data of its own; callers use the two
 * static maps directly.
 */
public final class DateFormats {
    @NotNull
    public static final DateFormats INSTANCE = new DateFormats();
    /**
     * Most codes put the day first ("dd MMM"), while TW and HK put the month first ("MMM dd").
     * Each format is built with the default locale at class load, so month names follow the device
     * language, not the region key.
     */
    @SuppressLint({"SimpleDateFormat"})
    @NotNull
    public static final HashMap<String, SimpleDateFormat> shortDateFormats = MapsKt.hashMapOf(new Pair[]{new Pair("ID", new SimpleDateFormat("dd MMM")), new Pair("SG", new SimpleDateFormat("dd MMM")), new Pair("PH", new SimpleDateFormat("dd MMM")), new Pair("TW", new SimpleDateFormat("MMM dd")), new Pair("VN", new SimpleDateFormat("dd MMM")), new Pair("MY", new SimpleDateFormat("dd MMM")), new Pair("TH", new SimpleDateFormat("dd MMM")), new Pair("BR", new SimpleDateFormat("dd MMM")), new Pair("MX", new SimpleDateFormat("dd MMM")), new Pair("CO", new SimpleDateFormat("dd MMM")), new Pair("CL", new SimpleDateFormat("dd MMM")), new Pair("PL", new SimpleDateFormat("dd MMM")), new Pair("AR", new SimpleDateFormat("dd MMM")), new Pair("HK", new SimpleDateFormat("MMM dd")), new Pair("MM", new SimpleDateFormat("dd MMM")), new Pair("LA", new SimpleDateFormat("dd MMM")), new Pair("KH", new SimpleDateFormat("dd MMM"))});
    /**
     * Same keys and the same day or month order as the short table, with ", yyyy" added: TW gives
     * month, day, comma, year, while ID gives day, month, comma, year.
     */
    @SuppressLint({"SimpleDateFormat"})
    @NotNull
    public static final HashMap<String, SimpleDateFormat> longDateFormats = MapsKt.hashMapOf(new Pair[]{new Pair("ID", new SimpleDateFormat("dd MMM, yyyy")), new Pair("SG", new SimpleDateFormat("dd MMM, yyyy")), new Pair("PH", new SimpleDateFormat("dd MMM, yyyy")), new Pair("TW", new SimpleDateFormat("MMM dd, yyyy")), new Pair("VN", new SimpleDateFormat("dd MMM, yyyy")), new Pair("MY", new SimpleDateFormat("dd MMM, yyyy")), new Pair("TH", new SimpleDateFormat("dd MMM, yyyy")), new Pair("BR", new SimpleDateFormat("dd MMM, yyyy")), new Pair("MX", new SimpleDateFormat("dd MMM, yyyy")), new Pair("CO", new SimpleDateFormat("dd MMM, yyyy")), new Pair("CL", new SimpleDateFormat("dd MMM, yyyy")), new Pair("PL", new SimpleDateFormat("dd MMM, yyyy")), new Pair("AR", new SimpleDateFormat("dd MMM, yyyy")), new Pair("HK", new SimpleDateFormat("MMM dd, yyyy")), new Pair("MM", new SimpleDateFormat("dd MMM, yyyy")), new Pair("LA", new SimpleDateFormat("dd MMM, yyyy")), new Pair("KH", new SimpleDateFormat("dd MMM, yyyy"))});
}

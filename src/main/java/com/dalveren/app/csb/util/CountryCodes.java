/*
 * Holds a fixed set of sixteen uppercase two-letter country codes, built once when the class is
 * first loaded.
 */
package com.dalveren.app.csb.util;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class CountryCodes {
  @NotNull
  public static final Set<String> supportedCountries = SetsKt.setOf(new String[]{"SG", "MY", "PH", "VN", "ID", "TW", "TH", "BR", "MX", "CO", "CL", "AR", "PL", "ES", "FR", "IN"});
}

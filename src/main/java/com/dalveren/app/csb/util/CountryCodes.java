package com.dalveren.app.csb.util;

import java.util.Set;

import kotlin.collections.o0;

import org.jetbrains.annotations.NotNull;

public final class CountryCodes {
  /**
   * Two-letter upper-case region codes. String matching is exact, so "sg" is not found.
   */
  @NotNull
  public static final Set<String> supportedCountries = o0.e(new String[]{"SG", "MY", "PH", "VN", "ID", "TW", "TH", "BR", "MX", "CO", "CL", "AR", "PL", "ES", "FR", "IN"});
}

/*
 * Holds three lookup tables keyed by two-letter country code: market host names, a suffix-style
 * string per country, and finance host names. The first two tables share the same fourteen keys.
 * The finance table covers only PH, SG and ID, so a lookup there for any other code returns null.
 */
package com.dalveren.livechat;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveChatDomains {
  @NotNull
  public static final Map<String, String> countryDomains = MapsKt.mapOf(
      new Pair("SG", "market-sg.example"),
      new Pair("MY", "market-my.example"),
      new Pair("TH", "market-th.example"),
      new Pair("VN", "market-vn.example"),
      new Pair("PH", "market-ph.example"),
      new Pair("TW", "market-tw.example"),
      new Pair("ID", "market-id.example"),
      new Pair("IR", "market-ir.example"),
      new Pair("HK", "market-hk.example"),
      new Pair("MM", "market-mm.example"),
      new Pair("BR", "market-br.example"),
      new Pair("MX", "market-mx.example"),
      new Pair("CO", "market-co.example"),
      new Pair("CL", "market-cl.example")
  );

  /**
   * The values look like domain suffixes rather than language tags. For example, MY gives
   * "com.my", ID gives "co.id" and SG gives "sg".
   */
  @NotNull
  public static final Map<String, String> countryLanguages = MapsKt.mapOf(
      new Pair("SG", "sg"),
      new Pair("MY", "com.my"),
      new Pair("TH", "co.th"),
      new Pair("VN", "vn"),
      new Pair("PH", "ph"),
      new Pair("TW", "tw"),
      new Pair("ID", "co.id"),
      new Pair("IR", "ir"),
      new Pair("HK", "hk"),
      new Pair("MM", "com.mm"),
      new Pair("BR", "com.br"),
      new Pair("MX", "com.mx"),
      new Pair("CO", "com.co"),
      new Pair("CL", "cl")
  );

  /**
   * Has only three entries, so a caller using a code from countryDomains, such as MY, gets null
   * here and must handle it.
   */
  @NotNull
  public static final Map<String, String> bankDomains = MapsKt.mapOf(
      new Pair("PH", "finance-ph.example"),
      new Pair("SG", "finance-sg.example"),
      new Pair("ID", "finance-id.example")
  );
}

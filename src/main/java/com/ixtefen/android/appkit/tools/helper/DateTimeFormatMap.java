/*
 * Builds, in its constructor, a HashMap from two-letter country keys to 24-hour date-and-time
 * SimpleDateFormat instances in the default locale. CountryDateFormats creates one at class load
 * as its public dateTimeFormats, and formatTimestamp reads its "VN" entry.
 */
package com.ixtefen.android.appkit.tools.helper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class DateTimeFormatMap extends HashMap<String, SimpleDateFormat>
{
	public DateTimeFormatMap()
	{
		put("ID", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("SG", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("PH", new SimpleDateFormat("MM/dd/yyyy HH:mm"));
		put("TW", new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		// This "VN" pattern is the one formatTimestamp uses: time first, then a two-digit year.
		put("VN", new SimpleDateFormat("HH:mm dd-MM-yy"));
		put("MY", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("TH", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("IR", new SimpleDateFormat("yyyy-MM-dd HH:mm"));
		put("MM", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("BR", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("MX", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("CO", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("CL", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("PL", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("ES", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("FR", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		put("IN", new SimpleDateFormat("dd-MM-yyyy HH:mm"));
		put("AR", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
	}
}

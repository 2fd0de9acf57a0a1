/*
 * Keeps static lookup tables that map two-letter country keys to SimpleDateFormat patterns, and
 * formats Unix timestamps given in seconds. The public dateTimeFormats and timeFormats maps are
 * filled by the DateTimeFormatMap and TimeFormatMap constructors when the class loads. The three
 * private maps are filled in place by anonymous HashMap subclasses. formatTimestamp always reads
 * the "VN" entry of dateTimeFormats, and currentUnixTime returns the clock in the same seconds
 * unit that formatTimestamp expects.
 */
package com.ixtefen.android.appkit.tools.helper;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// CountryDateFormats is used for quickly formatting UNIX timestamps into human-readable format

public final class CountryDateFormats
{
	/**
	 * List of standard datetime formats
	 * <p/>
	 * Usage: <br/>
	 * dateTimeFormats.get("VN").format(timestamp * 1000L);
	 */
	public final static DateTimeFormatMap dateTimeFormats = new DateTimeFormatMap();

	/**
	 * List of standard time formats
	 * <p/>
	 * Usage: <br/>
	 * timeFormats.get("VN").format(timestamp * 1000L);
	 */
	public final static TimeFormatMap timeFormats = new TimeFormatMap();

	/**
	 * Date-only patterns in the default locale; the instance-initializer block runs once, when the
	 * anonymous HashMap subclass is built at class load.
	 */
	private final static Map<String, SimpleDateFormat> dateFormats = new HashMap<String, SimpleDateFormat>()
	{
		{
			put("ID", new SimpleDateFormat("dd-MM-yyyy"));
			put("SG", new SimpleDateFormat("dd-MM-yyyy"));
			put("PH", new SimpleDateFormat("MM/dd/yyyy"));
			put("TW", new SimpleDateFormat("yyyy-MM-dd"));
			put("VN", new SimpleDateFormat("dd-MM-yyyy"));
			put("MY", new SimpleDateFormat("dd-MM-yyyy"));
			put("TH", new SimpleDateFormat("dd-MM-yyyy"));
			put("IR", new SimpleDateFormat("yyyy-MM-dd"));
			put("MM", new SimpleDateFormat("dd-MM-yyyy"));
			put("BR", new SimpleDateFormat("dd/MM/yyyy"));
			put("MX", new SimpleDateFormat("dd/MM/yyyy"));
			put("CO", new SimpleDateFormat("dd/MM/yyyy"));
			put("CL", new SimpleDateFormat("dd/MM/yyyy"));
			put("PL", new SimpleDateFormat("dd/MM/yyyy"));
			put("ES", new SimpleDateFormat("dd/MM/yyyy"));
			put("FR", new SimpleDateFormat("dd/MM/yyyy"));
			put("IN", new SimpleDateFormat("dd-MM-yyyy"));
			put("AR", new SimpleDateFormat("dd/MM/yyyy"));
		}
	};

	/**
	 * Twelve-hour variants: "a" adds the AM/PM marker, and Locale.US fixes that marker to English
	 * "AM"/"PM" whatever the device locale is.
	 */
	private final static Map<String, SimpleDateFormat> newDateTimeFormats = new HashMap<String, SimpleDateFormat>()
	{
		{
			put("ID", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("SG", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("PH", new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US));
			put("TW", new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US));
			// Vietnam puts the time first and uses a two-digit year, unlike the other keys.
			put("VN", new SimpleDateFormat("h:mm a dd-MM-yy", Locale.US));
			put("MY", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("TH", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("IR", new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US));
			put("MM", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("BR", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("MX", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("CO", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("CL", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("PL", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("ES", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("FR", new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US));
			put("IN", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
			put("AR", new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US));
		}
	};

	/**
	 * Every key maps to its own instance of the same "h:mm a" pattern, so the country key does not
	 * change the output.
	 */
	private final static Map<String, SimpleDateFormat> newTimeFormats = new HashMap<String, SimpleDateFormat>()
	{
		{
			put("ID", new SimpleDateFormat("h:mm a", Locale.US));
			put("SG", new SimpleDateFormat("h:mm a", Locale.US));
			put("PH", new SimpleDateFormat("h:mm a", Locale.US));
			put("TW", new SimpleDateFormat("h:mm a", Locale.US));
			put("VN", new SimpleDateFormat("h:mm a", Locale.US));
			put("MY", new SimpleDateFormat("h:mm a", Locale.US));
			put("TH", new SimpleDateFormat("h:mm a", Locale.US));
			put("IR", new SimpleDateFormat("h:mm a", Locale.US));
			put("MM", new SimpleDateFormat("h:mm a", Locale.US));
			put("BR", new SimpleDateFormat("h:mm a", Locale.US));
			put("MX", new SimpleDateFormat("h:mm a", Locale.US));
			put("CO", new SimpleDateFormat("h:mm a", Locale.US));
			put("CL", new SimpleDateFormat("h:mm a", Locale.US));
			put("PL", new SimpleDateFormat("h:mm a", Locale.US));
			put("ES", new SimpleDateFormat("h:mm a", Locale.US));
			put("FR", new SimpleDateFormat("h:mm a", Locale.US));
			put("IN", new SimpleDateFormat("h:mm a", Locale.US));
			put("AR", new SimpleDateFormat("h:mm a", Locale.US));
		}
	};

	/**
	 * Synchronized on the class, so two calls through this method never use the shared "VN"
	 * formatter at once, since SimpleDateFormat keeps mutable state. Multiplying by 1000L widens
	 * to long before scaling: 1,700,000,000 seconds times 1000 exceeds the int range but fits in a
	 * long.
	 */
	public synchronized static String formatTimestamp(int timestamp)
	{
		Format format = dateTimeFormats.get("VN");
		return format.format(timestamp * 1000L);
	}


	/**
	 * Integer division drops the milliseconds, so 1,999 ms gives 1 s; the cast to int holds
	 * seconds up to 2,147,483,647 and wraps beyond that.
	 */
	public static int currentUnixTime()
	{
		return (int) (System.currentTimeMillis() / 1000L);
	}

}

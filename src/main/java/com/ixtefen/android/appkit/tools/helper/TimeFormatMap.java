/*
 * Builds, in its constructor, a HashMap from two-letter country keys to SimpleDateFormat
 * instances; CountryDateFormats keeps one as its public timeFormats.
 */
package com.ixtefen.android.appkit.tools.helper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class TimeFormatMap extends HashMap<String, SimpleDateFormat>
{
	public TimeFormatMap()
	{
		// Every key gets its own "HH:mm" instance, a 24-hour clock in the default locale; a key
		// absent from this list returns null from get.
		put("ID", new SimpleDateFormat("HH:mm"));
		put("SG", new SimpleDateFormat("HH:mm"));
		put("PH", new SimpleDateFormat("HH:mm"));
		put("TW", new SimpleDateFormat("HH:mm"));
		put("VN", new SimpleDateFormat("HH:mm"));
		put("MY", new SimpleDateFormat("HH:mm"));
		put("TH", new SimpleDateFormat("HH:mm"));
		put("IR", new SimpleDateFormat("HH:mm"));
		put("MM", new SimpleDateFormat("HH:mm"));
		put("BR", new SimpleDateFormat("HH:mm"));
		put("MX", new SimpleDateFormat("HH:mm"));
		put("CO", new SimpleDateFormat("HH:mm"));
		put("CL", new SimpleDateFormat("HH:mm"));
		put("PL", new SimpleDateFormat("HH:mm"));
		put("ES", new SimpleDateFormat("HH:mm"));
		put("FR", new SimpleDateFormat("HH:mm"));
		put("IN", new SimpleDateFormat("HH:mm"));
		put("AR", new SimpleDateFormat("HH:mm"));
	}
}

/*
 * Formats Dates as ISO 8601 strings with a zone suffix, parses ISO 8601 date-times into Calendars,
 * and tests whether two Calendars fall on the same calendar day. The three shared format templates
 * are cloned on every call before the zone is set, since SimpleDateFormat is mutable and not
 * thread-safe. Each formatter ends its output with the suffix built by makeTimeZoneString.
 */
package cx.ath.kgslab.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {
	
	/**
	 * Templates only; formatISO uses clones of these and never these instances.
	 */
	static final SimpleDateFormat ISO8601_DATETIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	static final SimpleDateFormat ISO8601_DATE = new SimpleDateFormat("yyyy-MM-dd");
	static final SimpleDateFormat ISO8601_TIME = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Groups 1-6 are the fields; group 7 is a literal Z and group 8 a signed hh:mm offset, at most
	 * one present.
	 */
	private static final Pattern ISO8601_DATETIME_PATTERN =
		Pattern.compile(
			"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:(Z)|((?:\\-|\\+)\\d{2}:\\d{2}))?");
	
	/**
	 * Compares year and day of year, each in its own calendar's zone; the time of day is ignored
	 * and null gives false.
	 */
	public static boolean equalsDates(Calendar c1, Calendar c2){
		if(c1 == null || c2 == null) return false;
		if((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) &&
		   (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR))){
			return true;
		}else{
			return false;
		}
	}
	
	public static String formatISODateTime(Date date, Object timeZone){
		return formatISO(date, timeZone, ISO8601_DATETIME);
	}

	public static String formatISODate(Date date, Object timeZone){
		return formatISO(date, timeZone, ISO8601_DATE);
	}

	public static String formatISOTime(Date date, Object timeZone){
		return formatISO(date, timeZone, ISO8601_TIME);
	}

	/**
	 * The zone argument may be a non-empty zone ID string or a TimeZone; anything else, including
	 * an empty string, means the default zone.
	 */
	private static String formatISO(Date date, Object timeZone, SimpleDateFormat pformat){
		TimeZone tz = TimeZone.getDefault();
		if(timeZone != null){
			if((timeZone instanceof String) && (((String)timeZone).length() > 0)){
				tz = TimeZone.getTimeZone((String)timeZone);
			}else if(timeZone instanceof TimeZone){
				tz = (TimeZone)timeZone;
			}
		}

		// A clone, so setting the zone never touches the shared template.
		SimpleDateFormat format = (SimpleDateFormat)pformat.clone();
		format.setTimeZone(tz);
		
		String timezone = makeTimeZoneString(date, tz);
		
		return new StringBuffer(format.format(date)).append(timezone).toString();
	}
	
	/**
	 * The pattern Z yields a form like +0900, which becomes +09:00, while a zero offset such as
	 * +0000 becomes Z.
	 */
	public static String makeTimeZoneString(Date date, TimeZone tz){
		SimpleDateFormat zoneFormat = new SimpleDateFormat("Z");
		zoneFormat.setTimeZone(tz);
		String timezone = zoneFormat.format(date);
		// Parses the digits after the sign, so -0000 also counts as zero.
		if(Integer.parseInt(timezone.substring(1,timezone.length())) == 0){
			timezone = "Z";
		}else{
			timezone = new StringBuffer(timezone.substring(0,3)).append(":").
				append(timezone.substring(3,5)).toString();
		}
		
		return timezone;
	}

	public static String formatISODateTime(Date date){
		return formatISODateTime(date, TimeZone.getDefault());
	}

	/**
	 * Input must match the whole pattern; otherwise the group calls throw IllegalStateException.
	 */
	public static Calendar parseISODateTime(String date){
		Matcher matcher = ISO8601_DATETIME_PATTERN.matcher(date);

		matcher.matches();

		String year = matcher.group(1);
		String month = matcher.group(2);
		String day = matcher.group(3);
		String hour = matcher.group(4);
		String min = matcher.group(5);
		String sec = matcher.group(6);
		String tz1 = matcher.group(7); // TZ Zulu
		String tz2 = matcher.group(8); // TZ X:XX

		// A Z suffix or no suffix means UTC; an offset such as +09:00 becomes the zone GMT+09:00.
		TimeZone timezone = TimeZone.getTimeZone("UTC");
		if(tz1 == null && tz2 != null){
			timezone = TimeZone.getTimeZone(
				new StringBuffer("GMT").append(tz2).toString());
		}

		int y = (year != null ? Integer.parseInt(year) : 1);
		int d = (day != null ? Integer.parseInt(day) : 1);
		int h = (hour != null ? Integer.parseInt(hour) : 0);
		int m = (min != null ? Integer.parseInt(min) : 0);
		int s = (sec != null ? Integer.parseInt(sec) : 0);
		// Calendar months count from zero, so 1 is subtracted.
		int mon = Integer.parseInt(month == null ? "1" : month) - 1;

		// Fields are set first, then the zone, so computing the time reads them in the parsed
		// zone.
		Calendar result = Calendar.getInstance();

		result.set(y,mon,d,h,m,s);
		result.set(Calendar.MILLISECOND, 0);
		result.setTimeZone(timezone);
		// recompute the time from the fields in the new time zone
		result.getTimeInMillis();
		
		return result;
	}
}

/*
 * Converts the server's date strings to Dates, and formats Dates or millisecond times for display,
 * query parameters and weekday labels, all through Calendar in the default time zone.
 */
package be.obravia.graspop2011.util;

import java.util.Calendar;
import java.util.Date;

import org.kalmeo.util.StringTokenizer;

public class ParseUtils {

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss", e.g. "2011-06-24 18:30:00", read in the default time zone.
	 * The month is stored 0-based and the milliseconds are 0.
	 */
	public static Date parseFromXML(String dateString) {
		Calendar cal = Calendar.getInstance();
		// The string is split into date and time at the space, then each part on "-" and ":" in
		// turn.
		StringTokenizer st = new StringTokenizer(dateString, " ");
		String date = st.nextToken();
		String time = st.nextToken();
		st = new StringTokenizer(date, "-");
		cal.set(Calendar.YEAR, Integer.parseInt(st.nextToken()));
		cal.set(Calendar.MONTH, Integer.parseInt(st.nextToken())-1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(st.nextToken()));
		st = new StringTokenizer(time, ":");
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()));
		cal.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()));
		cal.set(Calendar.SECOND, Integer.parseInt(st.nextToken()));
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * Builds an unpadded query value with the space encoded as %20, e.g. 24 June 2011 18:05:09
	 * gives "2011-6-24%2018:5:9".
	 */
	public static String formatForGET(long date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "%20" 
		+ cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
	}
	
	/**
	 * The digits run together, with day, hour, minute and second padded to two but the month left
	 * unpadded, e.g. 24 June 2011 18:05:09 gives "2011624180509".
	 */
	public static String formatForGETV2(long date){
		String time ="";
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		
		time = cal.get(Calendar.YEAR) + "" + (cal.get(Calendar.MONTH) + 1);
		String day = putLeadingZero(cal.get(Calendar.DAY_OF_MONTH));
		time += day;
		String hour = putLeadingZero(cal.get(Calendar.HOUR_OF_DAY));
		time += hour;
		String minutes = putLeadingZero(cal.get(Calendar.MINUTE));
		time += minutes;
		String seconds = putLeadingZero(cal.get(Calendar.SECOND));
		time += seconds;
		
		System.out.println(time);
		
		return time;
	}

	/**
	 * Example: 7 gives "07" and 12 gives "12".
	 */
	public static String putLeadingZero(int number) {
		String output = number + "";
		if(number < 10)
			output = "0"+number;
		return output;
	}
	
	public static String formatTime(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Only the minute is padded, so 9:05 shows as "9:05".
		return cal.get(Calendar.HOUR_OF_DAY) + ":" + ((cal.get(Calendar.MINUTE)<10)?"0":"") + cal.get(Calendar.MINUTE);
	}

	public static String formatTime(long date){
		return formatTime(new Date(date));
	}


	public static String formatDateAndTime(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Day and month stay unpadded: 5 June 2011 18:05 gives "5/6/2011 18:05".
		return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH)+1)+ "/" + cal.get(Calendar.YEAR) +
		" " + cal.get(Calendar.HOUR_OF_DAY)  + ":" + ((cal.get(Calendar.MINUTE)<10)?"0":"") + cal.get(Calendar.MINUTE);
	}

	public static String formatDateAndTime(long date){
		return formatDateAndTime(new Date(date));
	}
	
	public static String formatDateForNews(long date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		// Day, then the one-based month, e.g. "24/6".
		return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH)+1);
	}
	
	public static String formatDay(long day){
		return formatDay(new Date(day));
	}
	
	public static String formatDay(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return getDay(cal.get(Calendar.DAY_OF_WEEK));
	}
	
	/**
	 * Takes a Calendar DAY_OF_WEEK constant; any other number gives an empty string.
	 */
	public static String getDay(int dayNumber){
		switch (dayNumber) {
		case Calendar.SUNDAY:
			return "SUN";
		case Calendar.MONDAY:
			return "MON";
		case Calendar.TUESDAY:
			return "TUE";
		case Calendar.WEDNESDAY:
			return "WED";
		case Calendar.THURSDAY:
			return "THU";
		case Calendar.FRIDAY:
			return "FRI";
		case Calendar.SATURDAY:
			return "SAT";
		default:
			return "";
		}
	}
}

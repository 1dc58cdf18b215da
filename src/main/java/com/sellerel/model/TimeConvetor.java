/*
 * Eager singleton that turns a count into short text by splitting it at 60. It keeps no state
 * between calls.
 */
package com.sellerel.model;

public class TimeConvetor {
	private static final TimeConvetor ourInstance = new TimeConvetor();

	public static TimeConvetor getInstance() {
		return ourInstance;
	}

	private TimeConvetor() {
	}

	/**
	 * The quotient by 60 goes before H and the remainder before M. For example, 125 gives "2 H : 5
	 * M", while 45 gives "45 M : 00 S ".
	 */
	public String formatHoursMinutes(long millis) {
		int milliSec=Integer.parseInt("0");
		long mSecs = (millis + milliSec);
		int totalSecs = (int) (mSecs / 60);
		int seconds = (int) ((mSecs % 60) + Integer.parseInt("0"));

		if (totalSecs > 0) {

			return totalSecs + " H : " +String.format("%01d", seconds)+" M";
		}
		return String.format("%01d", seconds) + " M : 00 S ";
	}

	/**
	 * There are three cases. 45 gives "45 Sec" and 125 gives "2 M : 5 S". 3700 has quotient 61,
	 * which is above 60, so it gives "1 H : 1 M" and drops the remainder 40. 3600 has quotient 60,
	 * which is not above 60, so it gives "60 M : 0 S".
	 */
	public String formatDuration(long millis){
		int milliSec=Integer.parseInt("0");
		long mSecs = (millis + milliSec);
		int totalSecs = (int) (mSecs / 60);
		int seconds = (int) ((mSecs % 60) + Integer.parseInt("0"));
		if (totalSecs == 0) {
			return String.format("%01d", seconds) + " Sec";


		} else if (totalSecs > 60) {
			int hour = (totalSecs / 60) + Integer.parseInt("0");
			int min = (totalSecs % 60) + Integer.parseInt("0");
			return String.format("%01d", hour) + " H : "+ String.format("%01d", min) + " M";

		}
		return String.format("%01d", totalSecs) + " M : " +  String.format("%01d", seconds) + " S";
	}
}

/*
 * Describes one day's shift: date, start and end times, shift code, descriptive text and an
 * off-or-holiday flag, all strings with plain accessors. Shifts holds lists of these, and
 * ViewAttendanceBean holds one.
 */
package com.evderio.titan.beans;

public class ShiftDetails {
	/**
	 * Times are not parsed, so an end time earlier than the start time is stored exactly as given.
	 */
	private String mDate;
	private String mStartTime;
	private String mEndTime;
	private String mShiftCode;
	/**
	 * The flag is text, not a boolean; start and end times are stored even when it marks the day
	 * off, since nothing here ties them together.
	 */
	private String mIsOffOrHoliday;
	private String mShiftText;
	
	
	
	/**
	 * @return the mIsOffOrHoliday
	 */
	public String getmIsOffOrHoliday() {
		return mIsOffOrHoliday;
	}
	/**
	 * @param mIsOffOrHoliday the mIsOffOrHoliday to set
	 */
	public void setmIsOffOrHoliday(String mIsOffOrHoliday) {
		this.mIsOffOrHoliday = mIsOffOrHoliday;
	}
	public String getmDate() {
		return mDate;
	}
	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
	public String getmEndTime() {
		return mEndTime;
	}
	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}
	public String getmShiftCode() {
		return mShiftCode;
	}
	public void setmShiftCode(String mShiftCode) {
		this.mShiftCode = mShiftCode;
	}
	public String getmStartTime() {
		return mStartTime;
	}
	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}
	public String getmShiftText() {
		return mShiftText;
	}
	public void setmShiftText(String mShiftText) {
		this.mShiftText = mShiftText;
	}
	
}

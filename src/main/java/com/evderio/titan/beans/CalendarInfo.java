package com.evderio.titan.beans;

/**
 * One calendar day as the server and the Calender_Info table hold it: date (yyyyMMdd), colour
 * code, status and tool tip.
 */
public class CalendarInfo {
	private String mDate;
	private String mColourCode;
	private String mStatus;
	private String mToolTip;

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmColourCode() {
		return mColourCode;
	}

	public void setmColourCode(String mColourCode) {
		this.mColourCode = mColourCode;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmToolTip() {
		return mToolTip;
	}

	public void setmToolTip(String mToolTip) {
		this.mToolTip = mToolTip;
	}

}

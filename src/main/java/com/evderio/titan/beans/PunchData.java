/*
 * Holds the punches for one date (in, mid start, mid end, out) plus two generic attribute strings,
 * all independent strings with plain accessors. ViewAttendanceBean pairs an instance with a
 * ShiftDetails.
 */
package com.evderio.titan.beans;

public class PunchData {
	private String mPunchDate;
	private String mInPunch;
	/**
	 * A missing punch stays null unless set; nothing here fills one half of the mid-punch pair
	 * from the other.
	 */
	private String mMidPunchStart;
	private String mMidPunchEnd;
	private String mOutPunch;
	/**
	 * mAttr1 and mAttr2 have no meaning in this class; their content depends on what callers
	 * store.
	 */
	private String mAttr1;
	private String mAttr2;
	
	
	public String getmInPunch() {
		return mInPunch;
	}
	public void setmInPunch(String mInPunch) {
		this.mInPunch = mInPunch;
	}
	public String getmOutPunch() {
		return mOutPunch;
	}
	public void setmOutPunch(String mOutPunch) {
		this.mOutPunch = mOutPunch;
	}
	public String getmPunchDate() {
		return mPunchDate;
	}
	public void setmPunchDate(String mPunchDate) {
		this.mPunchDate = mPunchDate;
	}
	public String getmAttr1() {
		return mAttr1;
	}
	public void setmAttr1(String mAttr1) {
		this.mAttr1 = mAttr1;
	}
	public String getmAttr2() {
		return mAttr2;
	}
	public void setmAttr2(String mAttr2) {
		this.mAttr2 = mAttr2;
	}
	public String getmMidPunchEnd() {
		return mMidPunchEnd;
	}
	public void setmMidPunchEnd(String mMidPunchEnd) {
		this.mMidPunchEnd = mMidPunchEnd;
	}
	public String getmMidPunchStart() {
		return mMidPunchStart;
	}
	public void setmMidPunchStart(String mMidPunchStart) {
		this.mMidPunchStart = mMidPunchStart;
	}

}
